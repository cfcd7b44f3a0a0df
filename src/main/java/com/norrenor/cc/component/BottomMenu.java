/*
 * Builds a horizontal bottom tab bar with one inflated tab view per label, the labels coming from
 * the TabWidget styleable attribute. Each tab pairs an off icon and an on icon by index, and
 * selection is shown by swapping to the on icon and setting the CheckedTextView checked. A click
 * first updates every tab's display through setTabsDisplay and then notifies the optional
 * OnTabSelectedListener. Per-tab unread badges are updated through setIndicateDisplay, and
 * onMeasure keeps the bar at least 120 pixels tall.
 */
package com.norrenor.cc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrenor.cc.R;
import com.norrenor.cc.utils.GFLog;

import java.util.ArrayList;
import java.util.List;

public class BottomMenu extends LinearLayout {
    private static final String TAG = "BottomMenuBarView";

    /**
     * Only the three-argument constructor sets this, and init builds exactly one tab per entry, so
     * the label count fixes the tab count.
     */
    private CharSequence[] mLabels;

    /**
     * Indexed by tab position, parallel to mLabels, with four entries; tab i shows mDrawableIds[i]
     * while unselected.
     */
    private int[] mDrawableIds = {
            R.mipmap.icon_index_off, R.mipmap.icon_selected_off, R.mipmap.icon_message_off,
            R.mipmap.icon_mine_off};

    /**
     * The selected-state icon for the same index as mDrawableIds.
     */
    private int[] mDrawableIds_pressed = {
            R.mipmap.icon_index_on, R.mipmap.icon_selected_on, R.mipmap.icon_message_on,
            R.mipmap.icon_mine_on };

    /**
     * These lists are filled in the same loop, so index i in each refers to the same tab.
     */
    private List<CheckedTextView> mCheckedList = new ArrayList<CheckedTextView>();
    private List<View> mViewList = new ArrayList<View>();
    private List<ImageView> mIndicateImgs = new ArrayList<ImageView>();

    private List<TextView> unread_msg_numbers = new ArrayList<TextView>();


    /**
     * May stay null; clicks still update the tab display without it.
     */
    private OnTabSelectedListener mTabListener;

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mTabListener = listener;
    }

    public BottomMenu(Context context) {
        super(context);
        init(context);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the labels from index 0 of the TabWidget styleable array.
     */
    public BottomMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TabWidget, defStyle, 0);

        mLabels = a.getTextArray(0);
        // With no labels the constructor returns before init, so no tabs are built.
        if (mLabels == null || mLabels.length <= 0) {
            return;
        }

        a.recycle();
        init(context);
    }

    /**
     * Width becomes the larger of the default measured width and an exact spec width; any
     * non-EXACTLY spec counts as 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        GFLog.getInstance().i("mmmmmmmmmmmmmm1/" + specHeightSize);

        specWidthSize = (specWidthMode == MeasureSpec.EXACTLY) ? specWidthSize : 0;
        // Example: an AT_MOST height of 500 becomes 0, so the height ends at 120; an EXACTLY 160
        // gives 160; an EXACTLY 80 still gives 120.
        specHeightSize = (specHeightMode == MeasureSpec.EXACTLY) ? specHeightSize : 0;

        int maxWidth = Math.max(getMeasuredWidth(), specWidthSize);

        // Raw pixels, not density-independent units, so the real minimum size differs across
        // screen densities.
        int minHeight = 120;

        int maxHeight = Math.max(minHeight, specHeightSize);

        GFLog.getInstance().i("mmmmmmmmmmmmmm2/" + maxHeight + "/" + specHeightSize);

        setMeasuredDimension(maxWidth, maxHeight);
    }


    /**
     * 初始化控件
     *
     * @param context
     */
    private void init(final Context context) {
        this.setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);

        // One params object is shared by every tab; weight 1 on each splits the leftover width
        // evenly among them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        layoutParams.topMargin = 10;
        layoutParams.gravity = Gravity.CENTER;
        int size = mLabels.length;
        for (int i = 0; i < size; i++) {
            final int index = i;
            // Inflated with a null root, so the XML root's layout params are dropped and the
            // shared layoutParams passed to addView apply instead.
            View view = inflater.inflate(R.layout.view_bottom_menu_bar_tab, null);

            CheckedTextView itemName = (CheckedTextView) view.findViewById(R.id.item_name);
            itemName.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mDrawableIds[i]), null, null);
            itemName.setText(mLabels[i]);
            TextView unread_msg_number = (TextView) view.findViewById(R.id.unread_msg_number);

            addView(view, layoutParams);
            itemName.setTag(index);
            mCheckedList.add(itemName);
            unread_msg_numbers.add(unread_msg_number);
            mViewList.add(view);

            // The listener captures index and context, so each tab reports its own position.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setTabsDisplay(context, index);
                    if (mTabListener != null) {
                        mTabListener.onTabSelected(index);
                    }
                }
            });

            // The first tab starts selected with its on icon; both branches set the same
            // background.
            if (i == 0) {
                itemName.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mDrawableIds_pressed[i]), null, null);
                itemName.setChecked(true);
                view.setBackgroundColor(Color.rgb(250, 250, 250));
            } else {
                itemName.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mDrawableIds[i]), null, null);
                itemName.setChecked(false);
                view.setBackgroundColor(Color.rgb(250, 250, 250));
            }
        }
    }

    /**
     * 设置标签显示
     *
     * @param context
     * @param position
     */
    public void setTabsDisplay(Context context, int position) {
        // Walks every tab so that only the tab at position gets the on icon and checked state.
        // Example: with four tabs and position 2, tab 2 is turned on and tabs 0, 1 and 3 are
        // turned off. A position outside the range turns all tabs off.
        int size = mCheckedList.size();
        for (int i = 0; i < size; i++) {
            CheckedTextView itemName = mCheckedList.get(i);
            if (i == position) {
                itemName.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mDrawableIds_pressed[i]), null, null);
                itemName.setChecked(true);

            } else {
                itemName.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mDrawableIds[i]), null, null);
                itemName.setChecked(false);
            }
        }
    }

    /**
     * 设置提示指示器
     *
     * @param context
     * @param position
     * @param visible
     * @param count
     */
    public void setIndicateDisplay(Context context, int position,
                                   boolean visible, int count) {
        int size = unread_msg_numbers.size();
        // Positions at or past the tab count are ignored.
        if (size <= position) {
            return;
        }

        TextView unread_msg_number = unread_msg_numbers.get(position);
        // INVISIBLE, unlike GONE, keeps the badge's space in the layout when hidden.
        unread_msg_number.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        // Counts of 9999 and above show "999+"; smaller counts show as written, so 12000 shows
        // "999+" while 1500 shows "1500".
        if (count >= 9999) {
            unread_msg_number.setText("999+");
        } else {
            unread_msg_number.setText("" + count);
        }

    }

    /**
     * The index is the tab's position from 0, delivered after setTabsDisplay has already updated
     * the icons.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(final int index);
    }
}
