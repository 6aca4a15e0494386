/*
 * A BaseFragment with no extra behaviour; its WebView loads the web app's center page.
 */
package com.soldalia.materiallogindemo;

public class WebFragmentThree extends BaseFragment {

    public static WebFragmentThree newInstance() {
        return new WebFragmentThree();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/classApp/#pages/center/index";
    }
}
