// Stand-in for the AlphaTabsIndicator library (com.yinglan.alphatabs), which no reachable registry serves:
// a row of AlphaTabView tabs joined to a ViewPager; only the members the app calls.
package com.yinglan.alphatabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AlphaTabsIndicator extends LinearLayout {

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 点击标签切换页面，当前页面的标签为选中状态
    public void setViewPager(final ViewPager viewPager) {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public AlphaTabView getTabView(int position) {
        return (AlphaTabView) getChildAt(position);
    }

    public void removeAllBadge() {
        for (int i = 0; i < getChildCount(); i++) {
            getTabView(i).showNumber(0);
        }
    }
}
