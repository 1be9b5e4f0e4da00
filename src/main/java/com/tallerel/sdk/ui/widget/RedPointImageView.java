/*
 * An ImageView that draws a filled red dot over its image near the top-right corner while
 * showRedPoint is true. The dot's radius scales with the view width, and redPointOffset plus
 * padding moves it inward. setShowRedPoint triggers a redraw, while setRedPointOffset only takes
 * effect at the next draw.
 */
package com.tallerel.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RedPointImageView extends ImageView {
    private boolean showRedPoint;
    private String redPointVersion;
    private int redPointOffset;
    
    public RedPointImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public RedPointImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showRedPoint) {
            // All math is integer. For example, width 130 gives radius 10; offset 4 with right
            // padding 6 gives rightOffset 10 and centre x 130-10-5=115; top padding 6 gives
            // topOffset 10 and centre y 5+10=15.
            int radius = getWidth() / 13;
            int rightOffset = redPointOffset + getPaddingRight();
            int topOffset = redPointOffset + getPaddingTop();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() - radius - rightOffset / 2, topOffset / 2 + radius, radius, paint);
        }
    }

    public void setShowRedPoint(boolean show) {
        this.showRedPoint = show;
        invalidate();
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setRedPointVersion(String versionFlag) {
        this.redPointVersion = versionFlag;
    }

    /**
     * No invalidate here, so a new offset appears only when the view next redraws.
     */
    public void setRedPointOffset(int offset) {
        this.redPointOffset = offset;
    }
}
