/*
 * onTouchEvent maps the touch point to a character offset and looks up ClickableSpans at that
 * offset. When a span is there, every event of the touch is consumed, and the first span's onClick
 * fires on ACTION_UP. Touches off any span, non-Spanned text, or a view not yet laid out fall
 * through to the normal TextView handling.
 */
package com.tallerel.sdk.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose html links open on a tap; a tap beside a link stays a click on the view itself.
 */
public class LinkTextView extends TextView {

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (getText() instanceof Spanned && layout != null) {
            // Converts view coordinates to layout coordinates. For example, x 30 with left padding
            // 10 and no scroll gives x 20.
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
            // With several spans at one offset, only the first one returned is fired.
            if (links.length > 0) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    links[0].onClick(this);
                }
                // Returning true for ACTION_DOWN as well is what keeps the rest of the touch, up
                // to ACTION_UP, coming to this view.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
