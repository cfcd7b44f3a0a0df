/*
 * Clips the image to the largest circle centred in the view. The path is rebuilt on every draw, so
 * a change of size is followed without extra work.
 */
package com.norrenor.cc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn inside the largest circle that fits its bounds (avatars).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        mClip.reset();
        // The radius is half the shorter side, so a 100 by 60 view gets a circle at (50, 30) with
        // radius 30 and its sides are cropped.
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        // Undoing the clip keeps it from cutting whatever is drawn on this canvas afterwards.
        canvas.restoreToCount(save);
    }
}
