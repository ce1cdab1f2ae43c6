package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.briratec.kandian.AppTestCase;

import org.junit.Test;

/** A web page; back goes back in the page history first. */
public class WebViewCommonActivityTest extends AppTestCase {
    @Test
    public void backGoesBackInHistoryThenLeaves() {
        String first = "http://127.0.0.1:" + server.port() + "/ad/2.html";
        Intent intent = intent(WebViewCommonActivity.class).putExtra("url", first);
        WebViewCommonActivity activity = start(WebViewCommonActivity.class, intent);
        WebView webView = activity.kandian_webview.getWebView();
        assertEquals(first, shadowOf(webView).getLastLoadedUrl());

        // The user follows a link on the page: the web view adds both pages to its history.
        shadowOf(webView).pushEntryToHistory(first);
        webView.loadUrl("http://127.0.0.1:" + server.port() + "/ad/3.html");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:" + server.port() + "/ad/3.html");
        activity.btn_back.performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(nextStarted(activity));
    }
}
