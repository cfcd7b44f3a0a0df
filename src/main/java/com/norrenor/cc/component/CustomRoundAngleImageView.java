/*
 * Clips the image to a rectangle with rounded corners that covers the whole view. The radius is
 * read once from a dimension resource. The one- and two-argument constructors chain to the
 * three-argument one, so it is always set.
 */
package com.norrenor.cc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norrenor.cc.R;

/**
 * An ImageView with rounded corners (picked and uploaded pictures in the image grids).
 */
public class CustomRoundAngleImageView extends AppCompatImageView {

    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    /**
     * Pixels, since getDimension already converts the resource to pixels.
     */
    private final float mRadius;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = context.getResources().getDimension(R.dimen.round_angle_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset from the current size on each draw, so resizing needs no extra handling.
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        // The same radius for both axes gives circular corners; an 8 px radius on a 200 by 200
        // view rounds only the outer 8 px of each corner.
        mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
