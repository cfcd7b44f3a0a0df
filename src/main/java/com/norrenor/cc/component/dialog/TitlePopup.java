package com.norrenor.cc.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrenor.cc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of ActionItems dropped below an anchor, right edges aligned (the "more" menu of a title
 * bar). A tap on an enabled entry closes the menu and reports the entry and its index.
 */
public class TitlePopup extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mList;
    private final List<ActionItem> mActions = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mList = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.title_popup, null);
        setContentView(mList);
    }

    public void addAction(ActionItem action) {
        if (action == null) {
            return;
        }
        final int position = mActions.size();
        mActions.add(action);
        TextView item = (TextView) LayoutInflater.from(mContext)
                .inflate(R.layout.item_title_popup, mList, false);
        item.setText(action.mTitle);
        item.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
        item.setEnabled(action.mEnabled);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActions.get(position), position);
                }
            }
        });
        mList.addView(item);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    /**
     * Shows the menu below the anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor, xOffset(anchor), 0);
    }

    /**
     * Horizontal offset from the anchor's left edge: here the right edges line up.
     */
    protected int xOffset(View anchor) {
        return anchor.getWidth() - contentWidth();
    }

    protected int contentWidth() {
        if (getWidth() > 0) {
            return getWidth();
        }
        mList.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return mList.getMeasuredWidth();
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
