/*
 * Gives the status bar dark icons by ORing the light-status-bar flag into the decor view's
 * existing flags, which keeps the others. Below Android 6.0 (API 23), which lacks that flag,
 * nothing changes.
 */
package com.soldalia.materiallogindemo.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarColor {
    // 状态栏浅色模式：深色图标
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
