/*
 * Feeds a list or grid of picked images from a list of local file paths, where the literal entry
 * "new" marks the add-image tile. Each row shows either that tile or a rounded thumbnail, and a
 * tap on a thumbnail opens the preview with every path before the first "new". Add and delete taps
 * are only forwarded to the registered ImageRowEventListener, and the click handlers never change
 * the list themselves. The listener's owner must therefore edit the list and call
 * notifyDataSetChanged.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrenor.cc.R;
import com.norrenor.cc.component.CustomRoundAngleImageView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> valueList = new ArrayList<String>();
    /**
     * Receives add and delete taps; while it is null, those taps are ignored.
     */
    public ImageRowEventListener imageRowEventListener;

    public ImageRowEventListener getImageRowEventListener() {
        return imageRowEventListener;
    }

    public void setImageRowEventListener(
            ImageRowEventListener imageRowEventListener) {
        this.imageRowEventListener = imageRowEventListener;
    }

    public SelectImageAdapter(Context context, List<String> valueList) {
        super();
        this.context = context;
        this.valueList = valueList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    /**
     * Appends to the current list object, which is the caller's own list when it was set through
     * the constructor or setValueList.
     */
    public void addValueList(List<String> valueList) {
        this.valueList.addAll(valueList);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return valueList == null ? 0 : valueList.size();
    }

    @Override
    public String getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        // A recycled row is reused as it is; the visibilities below are set again for each
        // position, so a tile never keeps another position's layout.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.adapter_img_select, null);
        }
        CustomRoundAngleImageView new_img = ViewHolderUtil.get(rowView,
                R.id.new_img);
        CustomRoundAngleImageView add_img = ViewHolderUtil.get(rowView,
                R.id.add_img);
        RelativeLayout show_img = ViewHolderUtil.get(rowView, R.id.show_img);
        ImageView img_del_1 = ViewHolderUtil.get(rowView, R.id.img_del_1);
        String content = getItem(position);
        // Only the exact string "new" selects the add tile; any other value, including an empty
        // one, is treated as a file path.
        if ("new".equals(content)) {
            show_img.setVisibility(View.GONE);
            add_img.setVisibility(View.VISIBLE);
            btn_newimg(add_img);
        } else {
            show_img.setVisibility(View.VISIBLE);
            add_img.setVisibility(View.GONE);
            String fileName = "file://" + valueList.get(position);
            ImageHelper.getInstance().displayLocalImage(new_img, fileName);

            show_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> imgList = new ArrayList<String>();
                    for (int i = 0; i < valueList.size(); i++) {
                        String name = valueList.get(i);
                        // the "new" placeholder marks the end of the selected images
                        if ("new".equals(name)) {
                            break;
                        }
                        imgList.add(valueList.get(i));

                    }
                    // The cast holds because imgList was created as an ArrayList; the preview
                    // opens at index 0 whichever thumbnail was tapped.
                    NavigationHelper.getInstance().goImagePreview((ArrayList<String>) imgList, 0);
                }
            });
        }
        // The delete handler is attached on every row, including the add tile, and reports the
        // position bound here.
        btn_del(img_del_1, position);
        return rowView;
    }

    private void btn_del(View btn, final int position) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageRowEventListener != null) {
                    imageRowEventListener.del_img_click(position);
                }
            }
        });
    }

    private void btn_newimg(View btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageRowEventListener != null) {
                    imageRowEventListener.add_img_click();
                }
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Callback for the two row actions, where del_img_click gets the list index of the row whose
     * delete button was tapped.
     */
    public interface ImageRowEventListener {
        public void add_img_click();

        public void del_img_click(int rowIndex);
    }
}
