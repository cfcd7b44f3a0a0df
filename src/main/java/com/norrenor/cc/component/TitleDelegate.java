/*
 * Drives a shared title bar. init() looks up each bar view by id once, and the enable and set
 * methods then show a view, fill it in and attach its click listener. Every such call assumes
 * init() has already run, since the fields stay null until then. Each enable method makes its view
 * visible, and an empty label or a zero resource id leaves the current text, icon or color
 * unchanged. The getters hand out the title and input views so callers can read or change them
 * directly.
 */
package com.norrenor.cc.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.norrenor.cc.R;
import com.norrenor.cc.component.editext.CenterEditText;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.base.CommonFragment;

public class TitleDelegate extends BasicDelegate {



    public TitleDelegate(CommonActivity activity) {
        super(activity);
    }

    public TitleDelegate(CommonFragment fragment) {
        super(fragment);
    }

    private View mTitleBarLayout;
    private TextView mLocation;
    private TextView mleftbtn;
    private TextView mTitle;
    private CenterEditText mSearch;
    private TextView mMorebtn;
    private TextView mTvCancel;
    private EditText mTvLocation;
    private EditText mTvSearch;
    private TextView mChangebtn;
    private ImageView mImgMore;
    /**
     * Separate from mImgMore: this field is bound to R.id.more and used only by enableMore, while
     * mImgMore is bound to R.id.img_more.
     */
    private ImageView more;

    @Override
    protected void init() {
        // Each cast assumes the id maps to that view type in the inflated layout; a mismatch
        // throws ClassCastException, and a missing id leaves the field null, so later enable or
        // set calls on it throw NullPointerException.
        mTitleBarLayout = findViewById(R.id.common_title_bar);
        mleftbtn = (TextView) findViewById(R.id.left_btn);
        mLocation = (TextView) findViewById(R.id.btn_location);
        mTitle = (TextView) findViewById(R.id.title);
        // tv_search is cast to CenterEditText, which getmSearch later returns as a plain EditText.
        mSearch = (CenterEditText) findViewById(R.id.tv_search);
        mMorebtn = (TextView) findViewById(R.id.tv_more);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvLocation = (EditText) findViewById(R.id.tv_location);
        mTvSearch = (EditText) findViewById(R.id.tv_search_zw);
        mChangebtn = (TextView) findViewById(R.id.tv_change);
        mImgMore = (ImageView) findViewById(R.id.img_more);
        more=(ImageView) findViewById(R.id.more);
    }

    public void enableLeftBtn(String label, int left_icon , View.OnClickListener listener){
        mleftbtn.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(label)){
            mleftbtn.setText(label);
        }
        // Zero keeps the existing icon; any nonzero id is loaded and placed at the left, and the
        // other three sides are set to null, clearing any drawables already there.
        if(left_icon != 0){
            mleftbtn.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(left_icon),null,null,null);
        }
        // Set even when listener is null, which removes any earlier click handler.
        mleftbtn.setOnClickListener(listener);
    }
    //左边按钮
    public void enableLeftBtn(String label,int labelColor, int left_icon, View.OnClickListener listener) {

        mleftbtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(label)) {
            mleftbtn.setText(label);
        }
        // Only positive values are treated as a color resource id; 0 or a negative number keeps
        // the current text color. For example, passing labelColor 0 with label "Back" changes the
        // text but not its color.
        if(labelColor>0){
            mleftbtn.setTextColor(getResources().getColor(labelColor));
        }
        if (left_icon != 0) {
            mleftbtn.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(left_icon), null, null, null);
        }
        mleftbtn.setOnClickListener(listener);
    }

    //取消按钮
    public void enableCancelBtn(String label, int left_icon, View.OnClickListener listener){
        mTvCancel.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(label)){
            mTvCancel.setText(label);
        }
        if(left_icon != 0){
            mTvCancel.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(left_icon),null,null,null);
        }
        mTvCancel.setOnClickListener(listener);
    }
    public void enableLocation(String label, int right_icon, View.OnClickListener listener){
        mLocation.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(label)){
            mLocation.setText(label);
        }
        if(right_icon != 0){

            // Unlike the left, cancel and more buttons, the icon goes in the right (third) slot,
            // and the left slot is set to null.
            mLocation.setCompoundDrawablesWithIntrinsicBounds(null,null,getActivity().getResources().getDrawable(right_icon),null);
        }
        mLocation.setOnClickListener(listener);
    }
    public void enableMoreBtn(String label,int more,View.OnClickListener listener){
        mMorebtn.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(label)){
            mMorebtn.setText(label);
        }
        if(more != 0){
            mMorebtn.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(more),null,null,null);
        }
        mMorebtn.setOnClickListener(listener);
    }
    public void enableImgMore(View.OnClickListener listener){
        mImgMore.setVisibility(View.VISIBLE);
        mImgMore.setOnClickListener(listener);
    }
    /**
     * Shows the image without setting a click listener; use enableImgMore to make it clickable.
     */
    public void setImgMore(int resid){
        mImgMore.setVisibility(View.VISIBLE);
        if(resid != 0){
            mImgMore.setImageResource(resid);
        }
    }
    /**
     * resid 0 keeps whatever image the layout already gives this view, but the view is still shown
     * and the listener is still set.
     */
    public void enableMore(int resid, View.OnClickListener listener){
        more.setVisibility(View.VISIBLE);
        if(resid != 0) {
            more.setImageResource(resid);
        }
        more.setOnClickListener(listener);
    }

    /**
     * Same steps as enableMoreBtn but on the tv_change view; the parameter named more is a
     * left-icon resource id here.
     */
    public void enableChangebtn(String label,int more,View.OnClickListener listener){
        mChangebtn.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(label)){
            mChangebtn.setText(label);
        }
        if(more != 0){
            mChangebtn.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(more),null,null,null);
        }
        mChangebtn.setOnClickListener(listener);
    }
    //搜索按钮
    public void enableSearchBtn(String label,int search,View.OnClickListener listener){
        // The search field gets a click listener on the field itself, so taps on it reach
        // listener.
        mSearch.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(label)){
            mSearch.setText(label);
        }
        if(search != 0){
            mSearch.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(search),null,null,null);
        }
        mSearch.setOnClickListener(listener);
    }
    /**
     * Same right-side icon placement as enableLocation, but on the editable tv_location field
     * instead of the btn_location text view.
     */
    public void enableLocationSearchBtn(String label,int right_icon,View.OnClickListener listener){
        mTvLocation.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(label)){
            mTvLocation.setText(label);
        }
        if(right_icon != 0){

            mTvLocation.setCompoundDrawablesWithIntrinsicBounds(null,null,getActivity().getResources().getDrawable(right_icon),null);
        }
        mTvLocation.setOnClickListener(listener);
    }
    /**
     * colorId must be a color resource id, not an ARGB value; it is resolved through
     * getResources() and applied to the whole bar layout, not to a single child view.
     */
    public void setBackground(@ColorRes int colorId){
        mTitleBarLayout.setBackgroundColor(getResources().getColor(colorId));
    }

    public void setTitle(String title){
        mTitle.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
    }

    /**
     * The title color follows the same positive-id rule as the left button's label color: color 0
     * keeps the current color.
     */
    public void setTitle(String title,int color){
        mTitle.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
        if(color>0){
            mTitle.setTextColor(getResources().getColor(color));
        }
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public EditText getmSearch() {
        return mSearch;
    }

    public EditText getmTvLocation() {
        return mTvLocation;
    }

    /**
     * tv_search_zw is looked up in init(), but no method in this class changes it; callers reach
     * it only through this getter.
     */
    public EditText getmTvSearch() {
        return mTvSearch;
    }


}
