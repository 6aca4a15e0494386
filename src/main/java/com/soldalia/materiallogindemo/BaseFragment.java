/*
 * Each tab page is a fragment whose entire view is a WebView with JavaScript on, loading the URL
 * its subclass supplies. The visible fragment publishes its WebView in
 * MainActivity.currentWebView. This happens when the view is created while already visible, or
 * when the visibility hint turns true later. goBack steps back through that page's own history and
 * reports whether it did.
 */
package com.soldalia.materiallogindemo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 主页面各标签的网页
 */
public abstract class BaseFragment extends Fragment {
    protected WebView mWebView;

    // 本标签的网页地址
    protected abstract String getUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyAppWebViewClient(getActivity()));
        mWebView.loadUrl(getUrl());
        if (getUserVisibleHint()) {
            MainActivity.currentWebView = mWebView;
        }
        return mWebView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint can arrive before onCreateView has built the WebView; in that case
        // onCreateView publishes it instead.
        if (isVisibleToUser && mWebView != null) {
            MainActivity.currentWebView = mWebView;
        }
    }

    // 网页能后退则后退
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
