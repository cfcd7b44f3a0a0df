/*
 * Backs a grid of image cells from a list of strings. The entry "new" renders an add tile, and any
 * other entry renders an image loaded either from an http/https URL or from a local file path.
 * getView reuses or inflates a cell and switches between the add tile and the image container. It
 * sends add and delete taps to the ImageRowEventListener and image taps to a full-screen preview.
 * The caller owns the list: setValueList and addValueList change it directly, and nothing is
 * redrawn until notifyDataSetChanged is called.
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

/**
 * 九宫格图片控制
 */
public class GridShowImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor and setValueList replace this with the caller's list, so the adapter and its
     * caller share one list. getCount treats a null list as zero cells.
     */
    private List<String> valueList = new ArrayList<>();   //集合对象
    public GridShowImageAdapter.ImageRowEventListener imageRowEventListener;

    public GridShowImageAdapter.ImageRowEventListener getImageRowEventListener() {
        return imageRowEventListener;
    }

    public void setImageRowEventListener(GridShowImageAdapter.ImageRowEventListener imageRowEventListener) {
        this.imageRowEventListener = imageRowEventListener;
    }

    public GridShowImageAdapter(Context context, List<String> _valueList) {
        this.context = context;
        this.valueList = _valueList;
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
     * Appends to the current shared list without notifying; the caller must call
     * notifyDataSetChanged afterwards for the grid to update.
     */
    public void addValueList(List<String> valueList) {
        this.valueList.addAll(valueList);
    }

    @Override
    public int getCount() {
        return valueList == null ? 0 : valueList.size();
    }

    @Override
    public String getItem(int i) {
        return valueList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view is reused as is; child views are fetched through ViewHolderUtil on
            // each bind, whether the view is new or reused.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_img_select, null);
        }
        final CustomRoundAngleImageView new_img = ViewHolderUtil.get(view, R.id.new_img);
        CustomRoundAngleImageView add_img = ViewHolderUtil.get(view, R.id.add_img);
        RelativeLayout show_img = ViewHolderUtil.get(view, R.id.show_img);
        ImageView img_del_1 = ViewHolderUtil.get(view, R.id.img_del_1);
        // The delete icon is hidden on every bind, so a recycled cell never keeps it visible from
        // an earlier item.
        img_del_1.setVisibility(View.GONE);
        String name = getItem(i);
        // "new" is a marker entry, not an image. For example, ["/sdcard/a.jpg", "new"] shows one
        // image and one add tile.
        if ("new".equals(name)) {
            show_img.setVisibility(View.GONE);
            add_img.setVisibility(View.VISIBLE);
            btn_newimg(add_img);
        } else {
            show_img.setVisibility(View.VISIBLE);
            add_img.setVisibility(View.GONE);
            if (valueList.get(i).startsWith("http://") || valueList.get(i).startsWith("https://")) {
                ImageHelper.getInstance().display(new_img, valueList.get(i));
            } else {
                ImageHelper.getInstance().displayLocalImage(new_img, "file://" + valueList.get(i));
            }


            show_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<String>();
                    if (valueList.get(i).startsWith("http://") || valueList.get(i).startsWith("https://")) {
                        list.add(valueList.get(i));
                        ImageHelper.getInstance().display(new_img, valueList.get(i));
                    } else {
                        list.add("file://" + valueList.get(i));
                    }
                    NavigationHelper.getInstance().goImagePreview(list, 0);
                }
            });
        }

        // Attached for every cell, including the add tile; it reports position i to the listener.
        btn_del(img_del_1, i);

        return view;
    }

    /**
     * 删除图片
     * @param butdel
     * @param i
     */
    private void btn_del(View butdel, final int i) {
        // The tap only reports the position; removing the entry and refreshing the grid are left
        // to the listener.
        butdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageRowEventListener != null) {
                    imageRowEventListener.del_img_click(i);
                }
            }
        });
    }

    private void btn_newimg(View butImg) {
        // Taps on the add tile do nothing unless a listener has been set.
        butImg.setOnClickListener(new View.OnClickListener() {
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
     * Callbacks through which the host screen handles adding and deleting, since the adapter
     * itself never changes the list on a tap.
     */
    public interface ImageRowEventListener {

        // 点击新增图片事件
        void add_img_click();

        // 删除图片事件，参数为当前item的位置
        void del_img_click(int i);
    }

}
