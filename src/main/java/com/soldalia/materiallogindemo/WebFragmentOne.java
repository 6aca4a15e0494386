/*
 * A BaseFragment with no extra behaviour; its WebView loads the web app's index page.
 */
package com.soldalia.materiallogindemo;

public class WebFragmentOne extends BaseFragment {

    public static WebFragmentOne newInstance() {
        return new WebFragmentOne();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/classApp/#pages/index/index";
    }
}
