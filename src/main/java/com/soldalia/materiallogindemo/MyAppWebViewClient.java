/*
 * Handles page navigation inside the app's WebView for MainActivity. Links starting with "tel:" go
 * to the phone dialer, and every other URL is loaded back into the same WebView. When a page
 * finishes loading, it hides the activity's loading view and compares the final URL against four
 * fixed page addresses. That check sets MainActivity.bottomView and posts delayed messages to the
 * activity's myHandler, which decide whether the bottom tab bar is shown. The constructor's cast
 * means it must be given a MainActivity.
 */
package com.soldalia.materiallogindemo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyAppWebViewClient extends WebViewClient {
    /**
     * Held as MainActivity so the callbacks can reach hideLoadingView and myHandler; the
     * constructor throws ClassCastException for any other Activity.
     */
    private MainActivity activity;

    public  MyAppWebViewClient(Activity activity){
        this.activity = (MainActivity) activity;
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. Both
        // branches return true, so the WebView never navigates on its own and loadUrl does the
        // loading instead.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } else {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (url.toString().startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, url);
            activity.startActivity(intent);
            return true;
        } else {
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished page, including each page started by the loadUrl calls above.
        activity.hideLoadingView();
        showOrHideBottomView(url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
    }

    private void showOrHideBottomView(String url){
        Log.e("MyAppWebViewClient:",url);
        // The comparison is exact, so a trailing slash, a query or a different fragment counts as
        // a non-tab page. On a match, message 0 is posted after 10 ms only if the tab is not
        // already visible. Otherwise bottomView is cleared and message 8 is posted after 200 ms.
        if(url.equals("http://203.0.113.10/classApp/#pages/index/index") || url.equals("http://203.0.113.10/classApp/#pages/course/index") || url.equals("http://203.0.113.10/classApp/#pages/center/index") ||
                url.equals("http://203.0.113.10/classApp/#pages/personal/index")){
            if(MainActivity.bottom_tab.getVisibility()!=View.VISIBLE){
                activity.myHandler.sendEmptyMessageDelayed(0,10);
            }
            MainActivity.bottomView = true;
        }else {
            MainActivity.bottomView=false;
            activity.myHandler.sendEmptyMessageDelayed(8,200);
        }
    }


}
