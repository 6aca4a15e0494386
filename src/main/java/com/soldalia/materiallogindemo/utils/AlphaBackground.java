/*
 * A full-screen view in black at alpha 0x66, about 40 percent, which adds itself hidden over the
 * activity's content root. Because it is added last it draws above the content, and callers show
 * it with setVisibility.
 */
package com.soldalia.materiallogindemo.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 弹出对话框时盖在页面内容上的半透明背景
 */
public class AlphaBackground extends View {
    public AlphaBackground(Activity activity) {
        super(activity);
        setBackgroundColor(0x66000000);
        setVisibility(GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
