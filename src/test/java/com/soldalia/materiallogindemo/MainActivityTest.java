/*
 * Robolectric tests of MainActivity's four web tabs, driven through its static fields. open sets
 * bottomView before setup, then idles the main looper. finishPage fakes the page-finished callback
 * on whichever WebView is published as currentWebView, then lets 300 ms pass for delayed work. The
 * tests cover tab and pager syncing, bottom-bar and loading-view visibility, badge counts, the
 * back key's path through the course page's script, link routing in the WebView client, and the
 * offline toast.
 */
package com.soldalia.materiallogindemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The root URLs in tab order, the same ones the four WebFragment classes load.
     */
    private static final String[] PAGES = {"http://203.0.113.10/classApp/#pages/index/index",
            "http://203.0.113.10/classApp/#pages/course/index", "http://203.0.113.10/classApp/#pages/center/index",
            "http://203.0.113.10/classApp/#pages/personal/index"};

    private MainActivity activity;
    private AlphaTabsIndicator tabs;

    private void open() {
        // as once a root page has finished: the keyboard check on each layout pass then runs no page script,
        // which would stand as the WebView's last loaded URL here
        MainActivity.bottomView = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tabs = activity.findViewById(R.id.alphaIndicator);
    }

    private void finishPage(String url) {
        WebView web = MainActivity.currentWebView;
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Lets time pass so that work the callback posted with a delay runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void eachTabShowsItsPageAndAFinishedPageHidesTheLoadingView() {
        open();
        // All four tab fragments must exist after setup, not only the first and its neighbour.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
        // Walks the tabs from last to first so every click changes the selection; it ends on tab
        // 0, whose page then finishes.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
            // currentWebView follows the visible tab through BaseFragment's setUserVisibleHint, so
            // it must hold this tab's URL.
            assertEquals(PAGES[i], shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
            assertTrue(tabs.getChildAt(i).isSelected());
        }
        // The loading view stays up until a page finishes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        finishPage(PAGES[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void onlyRootPagesShowTheBottomBar() {
        open();
        // A non-root URL hides the bar. Each root page then follows a non-root one, so every page
        // must bring the bar back.
        finishPage("http://203.0.113.10/classApp/#pages/course/detail");
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_tab).getVisibility());
        for (String page : PAGES) {
            finishPage("http://203.0.113.10/classApp/#pages/course/detail");
            finishPage(page);
            assertEquals(page, View.VISIBLE, activity.findViewById(R.id.bottom_tab).getVisibility());
        }
    }

    @Test
    public void choosingTabsLowersAndClearsBadges() {
        open();
        // Tab 0 starts at 3; going to tab 1 and back leaves 2. Choosing tab 3 then leaves 0 on tab
        // 0 and also on tab 2, which was never chosen.
        tabs.getTabView(0).showNumber(3);
        tabs.getTabView(2).showNumber(1);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertEquals(2, tabs.getTabView(0).getBadgeNumber());
        tabs.getChildAt(3).performClick();
        assertEquals(0, tabs.getTabView(0).getBadgeNumber());
        assertEquals(0, tabs.getTabView(2).getBadgeNumber());
    }

    @Test
    public void backKeyGoesBackThenAsksBeforeLeaving() {
        open();
        WebView web = MainActivity.currentWebView;
        // Two history entries let the first back press be handled by the WebView itself: it
        // returns true, the URL goes back to the index root, and the app is not moved to back.
        shadowOf(web).pushEntryToHistory(PAGES[0]);
        shadowOf(web).pushEntryToHistory("http://203.0.113.10/classApp/#pages/index/detail");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(PAGES[0], web.getUrl());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // With no history left, each press runs the course page's script. The answer false shows
        // no toast, the first true shows the press-again toast, and the next true moves the task
        // to back.
        pressBackAndCoursePageAnswers("false");
        assertEquals(0, ShadowToast.shownToastCount());
        pressBackAndCoursePageAnswers("true");
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        pressBackAndCoursePageAnswers("true");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /** The back key asks the course page's androidBackBtn(), whose alert sets the flag before the script ends. */
    private void pressBackAndCoursePageAnswers(String flag) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        WebView course = WebFragmentTwo.getmWebView();
        assertEquals("alert(androidBackBtn('courseindex'))", shadowOf(course).getLastEvaluatedJavascript());
        // Calls the chrome client's onJsAlert directly, which is where WebFragmentTwo stores the
        // flag. The evaluate callback is then completed with null, so MainActivity must decide
        // from the flag rather than from the script's value.
        shadowOf(course).getWebChromeClient().onJsAlert(course, PAGES[1], flag, new JsResult(result -> { }));
        shadowOf(course).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
    }

    @Test
    public void telLinksDialAndOtherLinksStayInTheWebView() {
        open();
        WebView web = MainActivity.currentWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is taken over and becomes a dial intent carrying the same data.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // An ordinary link is loaded in the same WebView.
        client.shouldOverrideUrlLoading(web, "http://203.0.113.10/classApp/#pages/course/detail");
        assertEquals("http://203.0.113.10/classApp/#pages/course/detail", shadowOf(web).getLastLoadedUrl());

        final List<String> loads = new ArrayList<>();
        // A WebView that only records loadUrl calls, so the test can count loads without loading
        // anything.
        WebView counting = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                loads.add(url);
            }
        };
        // Every method of the proxy returns the URI, so only getUrl can be answered sensibly. The
        // client must report true and load the page exactly once.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(PAGES[2]));
        assertTrue(client.shouldOverrideUrlLoading(counting, request));
        assertEquals(Collections.singletonList(PAGES[2]), loads);
    }

    @Test
    public void offlineResumeAsksToCheckTheNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is removed before open, so the check made while starting sees no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertEquals("请检查您的网络连接！", ShadowToast.getTextOfLatestToast());
    }
}
