/*
 * Draws A to Z in 26 equal bands down the view's height and maps the finger's height to a band.
 * While the finger is down the bar is shaded, and it redraws and notifies only when the band under
 * the finger changes. On lift or cancel the shading and the choice are cleared and the last letter
 * is reported once more. mChosen is the state shared between the touch handling and onDraw.
 */
package com.norrenor.cc.component.sortview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index down the side of the city list. Touching or sliding over it reports the letter
 * under the finger each time it changes (isTouch true) and once more when the finger lifts
 * (isTouch false).
 */
public class SlideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no finger on the bar, so onDraw paints every letter grey and not bold.
     */
    private int mChosen = -1;
    private OnTouchLetterChangeListenner mListener;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; a 520 px view gives cells 20 px tall.
        float cell = getHeight() / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres each glyph in its cell: ascent is negative, so subtracting half of ascent plus
        // descent puts the baseline half a glyph height below the cell's middle.
        float baseline = cell / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChosen ? Color.parseColor("#1AAD19") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChosen);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The finger's height is mapped proportionally: y = 130 on a 520 px view gives 130 / 520 *
        // 26 = 6.5, truncated to 6, the letter G.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamping keeps a finger dragged above or below the view on A or Z instead of indexing
        // outside the array.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#33000000"));
                // Repeated MOVE events inside the same band neither redraw nor notify again.
                if (index != mChosen) {
                    mChosen = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchLetterChange(true, LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // The letter is kept before the reset so the final callback names where the finger
                // was; a lift with nothing chosen reports nothing.
                int last = mChosen;
                mChosen = -1;
                invalidate();
                if (mListener != null && last >= 0) {
                    mListener.onTouchLetterChange(false, LETTERS[last]);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouch, String letter);
    }
}
