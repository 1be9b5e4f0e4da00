/*
 * onDraw rebuilds the clip path on every draw from the current view size and the border width. The
 * path is an oval or a rounded rectangle. The image is drawn through that clip, and the same path
 * is then stroked as the border when the width is above 0. The corner radius, oval flag, border
 * width and colour are read once in the constructor. No setters change them, so they stay as
 * inflated.
 */
package com.tallerel.sdk.ui.widget.roundimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallerel.sdk.common.device.ResourceIds.StyleableRes;

/**
 * ImageView clipped to rounded corners (riv_corner_radius) or an oval (riv_oval), with an optional
 * border (riv_border_width, riv_border_color).
 */
public class RoundedImageView extends ImageView {

    /**
     * Kept as fields and reset on each draw, so onDraw creates no new path or rect.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ignored when oval is true, because addOval takes no radius.
     */
    private float cornerRadius;
    private float borderWidth;
    private boolean oval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.xwRoundedImageViewArray);
        cornerRadius = a.getDimension(StyleableRes.xwRoundedImageViewRivCornerRadius, 0);
        oval = a.getBoolean(StyleableRes.xwRoundedImageViewRivOval, false);
        borderWidth = a.getDimension(StyleableRes.xwRoundedImageViewRivBorderWidth, 0);
        borderPaint.setColor(a.getColor(StyleableRes.xwRoundedImageViewRivBorderColor, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width equals borderWidth, which onDraw's inset depends on.
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn centred on the clip edge, so the clip is inset by half its width.
        float inset = borderWidth / 2;
        // Example: a 100×100 view with border 4 gives bounds 2 to 98. The 4-wide stroke centred
        // there covers 0–4 and 96–100, staying inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clipPath.reset();
        if (oval) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // save and restore limit the clip to the image, so the border after it is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // With no border the inset is 0, the clip follows the view edge, and no stroke is drawn.
        if (borderWidth > 0) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
