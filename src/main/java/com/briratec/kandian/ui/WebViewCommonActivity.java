/*
 * Loads a page whose address comes from the launching intent and keeps link navigation inside its
 * own web view. It titles the screen from each loaded page and reports resume and pause to Umeng
 * analytics. The title bar's back button and the system back key share one path.
 */
package com.briratec.kandian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.ui.view.WebViewWithProgress;

/**
 * Shows the page of the extra "url" (ads, message links). Back goes back in the page history
 * first; with the extra "flag" "1" (opened from the splash) leaving goes on to MainTabActivity.
 */
@Router("WebViewCommonActivity")
public class WebViewCommonActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.kandian_webview)
    WebViewWithProgress kandian_webview;

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_common_act);
        // Binding must follow setContentView so the ids can be found.
        ButterKnife.bind(this);

        btn_back.setVisibility(View.VISIBLE);
        // Settings and the client go on the inner WebView of the progress wrapper, before the
        // first load.
        webView = kandian_webview.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this web view, and the title follows the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, so the title changes as the user navigates.
                titleName.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Routes through onBackPressed so the button and the system back key behave the
                // same way.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Putting the literal first avoids a null check, so a missing extra just skips the jump.
        if ("1".equals(getIntent().getStringExtra("flag"))) {
            // Started before finish so the tab screen follows once this one closes.
            startActivity(new Intent(this, MainTabActivity.class));
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause calls are paired so the analytics session for this screen is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
