/*
 * Hosts four web fragments in a paged view with a tab indicator, and coordinates a bottom tab bar,
 * the soft keyboard and the back key across them. MainAdapter creates the fragments once and also
 * stores them in the activity's fields. A global layout listener measures the hidden part of the
 * window on every layout. Depending on bottomView, it then either toggles the static bottom_tab or
 * calls page scripts on the static currentWebView. A back press goes first to the current
 * fragment's goBack, then to a script check on one course page, and finally to a two-press exit.
 */
package com.soldalia.materiallogindemo;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldalia.materiallogindemo.http.NetworkState;
import com.soldalia.materiallogindemo.utils.StatusBarColor;
import com.soldalia.materiallogindemo.utils.StatusBarUtil;
import com.soldalia.materiallogindemo.utils.Toasty;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    private MyViewPager mViewPager;
    private MainAdapter mainAdapter;
    private AlphaTabsIndicator alphaTabsIndicator;
    /**
     * Static flag for the two-press exit; set on the first back press and cleared by a timer 2000
     * ms later.
     */
    private static Boolean isExit = false;

    /**
     * Static and public; while it is null, calculateSoftHeight does nothing.
     */
    public static WebView currentWebView;

    public static LinearLayout bottom_tab;
    /**
     * Chooses how the keyboard is handled: true hides and shows bottom_tab natively, false hands
     * it to the page's scrollKeyboard and downKeyboard scripts.
     */
    public static boolean bottomView;
    private FrameLayout root_view;

    private View loadingView;//loading页面

    private WebFragmentOne webFragmentOne;
    private WebFragmentTwo webFragmentTwo;
    private WebFragmentThree webFragmentThree;
    private WebFragmentFour webFragmentFour;

    public static int isFirstInitialize = 0;

    @SuppressLint("HandlerLeak")
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8) {
                if (NetworkState.isNetworkConnected(MainActivity.this)) {
                    bottom_tab.setVisibility(View.GONE);
                } else {
                    Toasty.ToastMessage(MainActivity.this, "请检查网络连接！");
                }
            } else if (msg.what == 0) {
                bottom_tab.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottom_tab = findViewById(R.id.bottom_tab);
        loadingView = findViewById(R.id.loading_view);
        mViewPager = findViewById(R.id.mViewPager);
        root_view = findViewById(R.id.parent_view);

        mainAdapter = new MainAdapter(getSupportFragmentManager());
        mViewPager.setScanScroll(false);
        mViewPager.setAdapter(mainAdapter);
        mViewPager.addOnPageChangeListener(mainAdapter);
        // With four pages, a limit of 3 keeps every fragment alive off screen, so each WebView
        // keeps its state when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);

        alphaTabsIndicator = findViewById(R.id.alphaIndicator);
        alphaTabsIndicator.setViewPager(mViewPager);

        //计算软件盘高度，自定义键盘弹出底部导航栏隐藏功能
        root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the root view, including those caused by the
                // keyboard opening or closing.
                calculateSoftHeight();
            }
        });

        //状态栏层叠
        StatusBarColor.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
    }

    public void calculateSoftHeight() {

        Rect r = new Rect();
        //获取root在窗体的可视区域
        root_view.getWindowVisibleDisplayFrame(r);//r为软键盘最上方
        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
        float status_height = root_view.getRootView().getHeight() - r.bottom;
        //若不可视区域高度大于180，则键盘显示
        if (currentWebView != null) {
            // For example, a root height of 1920 with a visible bottom of 1200 gives 720, so the
            // open branch runs; 1920 and 1920 give 0, so the closed branch runs.
            if (status_height > 180) {
                if (MainActivity.bottomView) {
                    MainActivity.bottom_tab.setVisibility(View.GONE);
                } else {
                    // Because this runs on every layout, the scripts are called again on each pass
                    // while the state holds, not just when it changes.
                    currentWebView.loadUrl("javascript:scrollKeyboard()");
                }

            } else {
                if (MainActivity.bottomView) {
                    MainActivity.bottom_tab.setVisibility(View.VISIBLE);
                } else {
                    currentWebView.loadUrl("javascript:downKeyboard()");
                }
            }
        }
    }


    /**
     * 监听main中各个webViewFragment里面的返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is handled here; all other keys get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // If the current page's fragment returns true from goBack, the press ends there.
        if (keyCode == KeyEvent.KEYCODE_BACK && mainAdapter.getItem(mViewPager.getCurrentItem()).goBack()) {
            return true;
        }
        // webFragmentTwo is set in MainAdapter's constructor, so it is non-null after onCreate.
        // The URL check reads the static WebView from WebFragmentTwo.
        if (webFragmentTwo != null) {
            WebView mWebView = WebFragmentTwo.getmWebView();
            String url = mWebView.getUrl();
            if ("http://203.0.113.10/classApp/#pages/course/index".equals(url)) {
                // 网页的 alert 先设好 backFlag，脚本执行完才回调
                mWebView.evaluateJavascript("alert(androidBackBtn('courseindex'))", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Exit proceeds unless backFlag equals the string false. Returning true
                        // below keeps the press from also reaching the exitBy2Click fallthrough.
                        if (!"false".equals(WebFragmentTwo.backFlag)) {
                            exitBy2Click();
                        }
                    }
                });
                return true;
            }
        }


        exitBy2Click();
        return true;
    }


    /**
     * 监听网络状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!NetworkState.isNetworkConnected(MainActivity.this)) {
            Toasty.ToastMessage(MainActivity.this, "请检查您的网络连接！");
        }
    }


    private class MainAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * The order of this list fixes the page index: positions 0 to 3 map to the four fragments
         * in the order they are added.
         */
        private List<BaseFragment> fragments = new ArrayList<>();

        private MainAdapter(FragmentManager fm) {
            super(fm);
            // Also fills the activity's fragment fields, which onKeyDown reads.
            webFragmentOne = WebFragmentOne.newInstance();
            webFragmentTwo = WebFragmentTwo.newInstance();
            webFragmentThree = WebFragmentThree.newInstance();
            webFragmentFour = WebFragmentFour.newInstance();
            fragments.add(webFragmentOne);
            fragments.add(webFragmentTwo);
            fragments.add(webFragmentThree);
            fragments.add(webFragmentFour);
        }

        @Override
        public BaseFragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                // Selecting page 0 lowers that tab's badge by one, floored at 0: 3 becomes 2, and
                // 0 stays 0.
                alphaTabsIndicator.getTabView(0).showNumber(Math.max(0, alphaTabsIndicator.getTabView(0).getBadgeNumber() - 1));
            } else if (2 == position) {

            } else if (3 == position) {
                // Selecting page 3 clears every tab's badge.
                alphaTabsIndicator.removeAllBadge();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Hides the loading overlay; nothing in this class shows it again.
     */
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 监听退出
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // A first press arms the exit and shows a hint. A second press before the timer fires
        // calls moveTaskToBack(false), which only moves the task if this activity is its root, and
        // the activity is not finished.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(MainActivity.this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            // The timer runs on its own thread and resets the flag after 2000 ms, so a later press
            // counts as a first press again.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            moveTaskToBack(false);
        }
    }

}
