/*
 * Paints the status bar with a colour resource. Translucent status is cleared and system-bar
 * background drawing is enabled first, because setStatusBarColor has no effect without them.
 * Window.setStatusBarColor needs API 21.
 */
package com.soldalia.materiallogindemo.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorId));
    }
}
