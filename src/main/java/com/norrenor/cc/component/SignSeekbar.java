/*
 * Wraps AppCompatSeekBar only to replace its touch handling; the three constructors pass straight
 * through to the parent, so creating the bar in code or inflating it from XML with a style
 * attribute works as for a normal seekbar.
 */
package com.norrenor.cc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SignSeekbar extends AppCompatSeekBar{


    public SignSeekbar(Context context) {
        super(context);
    }


    public SignSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SignSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Display-only seekbar: swallows no touch input and never moves by user drag
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
