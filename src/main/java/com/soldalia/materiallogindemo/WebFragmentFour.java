/*
 * A BaseFragment with no extra behaviour; its WebView loads the web app's personal page.
 */
package com.soldalia.materiallogindemo;

public class WebFragmentFour extends BaseFragment {

    public static WebFragmentFour newInstance() {
        return new WebFragmentFour();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/classApp/#pages/personal/index";
    }
}
