/*
 * Cycles through a list of entries, showing each one's show-title parsed as HTML for mStillTime
 * and then sliding in the next. One Runnable, mNext, drives the cycle. showNext reposts it only
 * while attached and while more than one entry exists. Attaching restarts it and detaching stops
 * it, and setRes cancels it before swapping the list. A tap reports mIndex, the entry on screen,
 * after a bounds check.
 */
package com.norrenor.cc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IndexTextData;

import java.util.ArrayList;
import java.util.List;

/**
 * The home marquee: shows each entry's show-title (HTML) for the still time, then slides the next
 * one in, round and round. A tap reports the index of the entry on screen.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private final List<IndexTextData> mRes = new ArrayList<>();
    private long mStillTime = 3000;
    /**
     * -1 means nothing shown yet, so the first showNext lands on 0.
     */
    private int mIndex = -1;
    private int mTextColor;
    private float mTextSize;
    private OnItemClickListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            showNext(true);
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 and 1 below follow the order of this attribute array.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // The 13 sp default is turned into pixels here, so makeView sets the size in pixels.
        mTextSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
        mTextColor = a.getColor(1, Color.parseColor("#333333"));
        a.recycle();
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.text_switch_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.text_switch_out));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check covers an empty list, where mIndex stays -1.
                if (mListener != null && mIndex >= 0 && mIndex < mRes.size()) {
                    mListener.onItemClick(mIndex);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(mTextColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * How long each entry stays, in milliseconds.
     */
    public void setTextStillTime(long stillTime) {
        mStillTime = stillTime;
    }

    /**
     * Replaces the entries and starts again from the first one.
     */
    public void setRes(List<IndexTextData> res) {
        // Cancelling first stops a pending tick from the old list advancing the new one.
        removeCallbacks(mNext);
        mRes.clear();
        if (res != null) {
            mRes.addAll(res);
        }
        mIndex = -1;
        // The first entry appears at once, without the slide animation.
        showNext(false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private void showNext(boolean animate) {
        removeCallbacks(mNext);
        if (mRes.isEmpty()) {
            setCurrentText("");
            return;
        }
        // Wraps around: with 3 entries mIndex goes -1 → 0 → 1 → 2 → 0.
        mIndex = (mIndex + 1) % mRes.size();
        String title = mRes.get(mIndex).getShowTitle();
        // A null title is shown as empty text.
        CharSequence text = Html.fromHtml(title == null ? "" : title);
        if (animate) {
            setText(text);
        } else {
            setCurrentText(text);
        }
        // With one entry there is nothing to cycle; when detached, onAttachedToWindow starts the
        // cycle later.
        if (mRes.size() > 1 && isAttachedToWindow()) {
            postDelayed(mNext, mStillTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRes.size() > 1) {
            // Removing first keeps a second callback from being queued.
            removeCallbacks(mNext);
            postDelayed(mNext, mStillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no tick runs after the view leaves the window.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
