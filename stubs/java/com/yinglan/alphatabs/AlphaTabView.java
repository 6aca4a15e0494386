// Stand-in for the AlphaTabsIndicator library's tab (com.yinglan.alphatabs), which no reachable registry serves:
// a labelled tab that draws its badge number while it is above 0; only the members the app calls.
package com.yinglan.alphatabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlphaTabView extends TextView {
    private int badgeNumber;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void showNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        invalidate();
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber > 0) {
            float radius = getTextSize() * 0.6f;
            float x = getWidth() / 2f + getPaint().measureText(getText().toString()) / 2f + radius;
            float y = radius + 2;
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(getTextSize() * 0.8f);
            canvas.drawText(String.valueOf(badgeNumber), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
