package com.norrenor.cc.component.editext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The title bar's search box: while it has no focus its text (or hint) and left icon sit in the
 * middle; with focus they move to the start for typing.
 */
public class CenterEditText extends AppCompatEditText {

    public CenterEditText(Context context) {
        super(context);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public CenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public CenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasFocus()) {
            CharSequence shown = length() > 0 ? getText() : getHint();
            float width = shown == null ? 0 : getPaint().measureText(shown.toString());
            Drawable left = getCompoundDrawables()[0];
            if (left != null) {
                width += left.getIntrinsicWidth() + getCompoundDrawablePadding();
            }
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - width;
            if (free > 0) {
                canvas.translate(free / 2f, 0);
            }
        }
        super.onDraw(canvas);
    }
}
