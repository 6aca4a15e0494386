/*
 * The course tab page, which also lets native code read answers from its script. Its WebView is
 * kept in a static field so that code outside the fragment can evaluate script in it. A chrome
 * client swallows every JavaScript alert and stores the alert's text in the static backFlag. Both
 * statics hold the most recently created view and the most recent alert text.
 */
package com.soldalia.materiallogindemo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 课程页：返回键先交给网页的 androidBackBtn() 判断，其结果由 alert 带回 backFlag
 */
public class WebFragmentTwo extends BaseFragment {
    private static WebView sWebView;
    public static String backFlag;

    public static WebFragmentTwo newInstance() {
        return new WebFragmentTwo();
    }

    public static WebView getmWebView() {
        return sWebView;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/classApp/#pages/course/index";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must come after super.onCreateView, which is where mWebView is created.
        sWebView = mWebView;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                backFlag = message;
                // Confirming lets the waiting script continue; returning true tells WebView the
                // alert is handled, so no dialog appears.
                result.confirm();
                return true;
            }
        });
        return view;
    }
}
