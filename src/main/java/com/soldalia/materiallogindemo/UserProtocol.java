/*
 * Shows the user protocol page from the app's assets in a WebView, with a progress bar that
 * disappears once loading finishes. onCreate binds views before initEvent and the settings code
 * use them, then configures the WebView and only then loads the page. That order puts the client
 * that hides the bar in place before loading starts. Back, reject and agree share one listener
 * that closes the activity.
 */
package com.soldalia.materiallogindemo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldalia.materiallogindemo.utils.StatusBarColor;
import com.soldalia.materiallogindemo.utils.StatusBarUtil;

public class UserProtocol extends BaseActivity {
    @Bind(R.id.web_view) WebView webView;
    @Bind(R.id.btn_back) Button _btn_back;
    @Bind(R.id.btn_reject) Button _btn_reject;
    @Bind(R.id.btn_agree) Button _btn_agree;
    @Bind(R.id.progress_bar) ProgressBar _progress_bar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol);
        StatusBarColor.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this,R.color.white);
        ButterKnife.bind(this);
        initEvent();
        WebSettings webSettings = webView.getSettings();
        // With the wide viewport off, the page is laid out to the WebView's own width rather than
        // a wide desktop viewport.
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // GONE removes the bar from layout once the page has finished loading.
                _progress_bar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl("file:///android_asset/protocol.html");
    }
    private void initEvent() {
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        _btn_back.setOnClickListener(closeListener);
        _btn_reject.setOnClickListener(closeListener);
        _btn_agree.setOnClickListener(closeListener);
    }
}
