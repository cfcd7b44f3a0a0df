package com.norrenor.cc.component.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrenor.cc.R;

/**
 * The filter panel that drops below a bar of choices (search, profile screens). One instance is
 * shared; getInstance binds it to the calling screen and its listener.
 * <p>
 * A list panel is the frame (pup_selectlist or list_job_all) with the list
 * (item_listview or item_job_type_child) put into its ll_drop_down_content. In a single list a tap
 * on a row selects it, writes the row's show-name field into the label and calls
 * search(select-name field, position). In a two-level list the epAdapter's own child listener
 * takes the tap.
 */
public class DropDownMenu {

    private static DropDownMenu sInstance;

    private Context mContext;
    private OnListCkickListence mListener;
    private PopupWindow mPopup;
    private boolean mShowShadow;
    private String mShowName = "name";
    private String mSelectName = "name";
    private int mItemNum;

    private DropDownMenu() {
    }

    public static DropDownMenu getInstance(Context context, OnListCkickListence listener) {
        if (sInstance == null) {
            sInstance = new DropDownMenu();
        }
        sInstance.dismiss();
        sInstance.mContext = context;
        sInstance.mListener = listener;
        return sInstance;
    }

    /**
     * Whether the screen below the panel is dimmed; a tap on the dimmed part closes the panel.
     */
    public void setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
    }

    /**
     * The item field written into the label when a row is chosen.
     */
    public void setShowName(String showName) {
        mShowName = showName;
    }

    /**
     * The item field handed to search() when a row is chosen.
     */
    public void setSelectName(String selectName) {
        mSelectName = selectName;
    }

    /**
     * A single list with no more rows than this is only as tall as its rows, not the given height.
     */
    public void setItemNum(int itemNum) {
        mItemNum = itemNum;
    }

    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        mPopup = null;
    }

    public void showSelectList(int width, int height, final DropDownAdapter adapter, DropDownEpAdapter epAdapter,
                               View frame, View list, View anchor, final TextView label,
                               int selectedPosition, boolean singleList) {
        dismiss();
        ViewGroup content = frame.findViewById(R.id.ll_drop_down_content);
        if (list.getParent() != null) {
            ((ViewGroup) list.getParent()).removeView(list);
        }
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int selectColor = mContext.getResources().getColor(R.color.drop_down_selected);
        int panelHeight = height;
        if (singleList) {
            ListView listView = (ListView) list;
            adapter.setSelectColor(selectColor);
            adapter.setSelectedPosition(selectedPosition);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedPosition(position);
                    label.setText(adapter.getShowKey(position, mShowName));
                    if (mListener != null) {
                        mListener.search(adapter.getShowKey(position, mSelectName), position);
                    }
                }
            });
            if (mItemNum > 0 && adapter.getCount() <= mItemNum) {
                panelHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (mListener != null) {
                mListener.changeSelectPanel(adapter, frame);
            }
        } else {
            ExpandableListView listView = (ExpandableListView) list;
            epAdapter.setSelectColor(selectColor);
            listView.setAdapter(epAdapter);
        }
        show(width, panelHeight, frame, anchor);
    }

    /**
     * Shows the caller's own panel (radio-button filters); the caller handles its choices, so the
     * selected position and list flag are not used here.
     */
    public void showSelectList(int width, int height, View content, TextView anchor,
                               int selectedPosition, boolean singleList) {
        dismiss();
        show(width, height, content, anchor);
    }

    private void show(int width, int panelHeight, View panel, View anchor) {
        if (panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mShowShadow) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int below = anchor.getRootView().getHeight() - location[1] - anchor.getHeight();
            if (below > 0) {
                popupHeight = below;
                View shadow = new View(mContext);
                shadow.setBackgroundColor(mContext.getResources().getColor(R.color.drop_down_shadow));
                shadow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                root.addView(shadow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
        }
        mPopup = new PopupWindow(root, width, popupHeight, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.showAsDropDown(anchor);
    }

    public interface OnListCkickListence {
        void search(String code, int position);

        void changeSelectPanel(DropDownAdapter adapter, View view);
    }
}
