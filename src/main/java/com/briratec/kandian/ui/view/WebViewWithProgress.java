/*
 * Stacks a full-size WebView and a thin horizontal ProgressBar in a FrameLayout. The bar is added
 * second, so it draws over the page's top edge. The WebView's chrome client copies each
 * load-progress value into the bar and hides the bar once progress reaches 100.
 */
package com.briratec.kandian.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar over its top edge, driven by its own WebChromeClient.
 */
public class WebViewWithProgress extends FrameLayout {
    private WebView webView;
    private ProgressBar progressBar;

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The height is 3 dp converted to pixels and truncated: at density 2.0 it is 6 px, and at
        // 1.5 it is 4 px.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Each callback sets the visibility afresh, so the bar shows again whenever
                // progress falls below 100, as it does when a new load starts.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }
}
