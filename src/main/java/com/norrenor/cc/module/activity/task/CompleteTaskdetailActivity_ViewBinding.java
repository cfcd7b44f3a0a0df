/*
 * Uses ButterKnife to connect CompleteTaskdetailActivity's annotated fields to views looked up by
 * id under a source view, and routes clicks to the activity. Clicks on tv_copy and btn_upload go
 * to onClick(View), and clicks on tv_task_attention go to onClick(). unbind nulls every bound
 * field and removes the three click listeners, and it may run only once.
 */
package com.norrenor.cc.module.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrenor.cc.R;

public class CompleteTaskdetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value means the bindings have already been cleared.
     */
    private CompleteTaskdetailActivity target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View tvCopyView;
    private View btnUploadView;
    private View tvTaskAttentionView;

    @UiThread
    public CompleteTaskdetailActivity_ViewBinding(CompleteTaskdetailActivity target) {
        // With no source given, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompleteTaskdetailActivity_ViewBinding(final CompleteTaskdetailActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the IllegalStateException that findRequiredView throws
        // when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
        target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        tvCopyView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been posted,
        // so rapid double taps produce a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.gvShow = Utils.findRequiredViewAsType(source, R.id.gv_show, "field 'gvShow'", GridView.class);
        target.gvUpload = Utils.findRequiredViewAsType(source, R.id.gv_upload, "field 'gvUpload'", GridView.class);
        view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
        target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
        btnUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llTaskDetail = Utils.findRequiredViewAsType(source, R.id.ll_task_detail, "field 'llTaskDetail'", LinearLayout.class);
        target.llTaskRequire = Utils.findRequiredViewAsType(source, R.id.ll_task_require, "field 'llTaskRequire'", LinearLayout.class);
        target.llTaskBohui = Utils.findRequiredViewAsType(source, R.id.ll_task_bohui, "field 'llTaskBohui'", LinearLayout.class);
        target.llTaskUpload = Utils.findRequiredViewAsType(source, R.id.ll_task_upload, "field 'llTaskUpload'", LinearLayout.class);
        target.llTaskAttention = Utils.findRequiredViewAsType(source, R.id.ll_task_attention, "field 'llTaskAttention'", LinearLayout.class);
        target.llTaskPicture = Utils.findRequiredViewAsType(source, R.id.ll_task_picture, "field 'llTaskPicture'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_task_attention, "field 'tvTaskAttention' and method 'onClick'");
        target.tvTaskAttention = Utils.castView(view, R.id.tv_task_attention, "field 'tvTaskAttention'", TextView.class);
        tvTaskAttentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The attention view calls the no-argument onClick(), unlike the other two views.
                target.onClick();
            }
        });
        target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompleteTaskdetailActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCopy = null;
        target.tvContent = null;
        target.gvShow = null;
        target.gvUpload = null;
        target.btnUpload = null;
        target.llTaskDetail = null;
        target.llTaskRequire = null;
        target.llTaskBohui = null;
        target.llTaskUpload = null;
        target.llTaskAttention = null;
        target.llTaskPicture = null;
        target.tvTaskAttention = null;
        target.tvTaskContent = null;

        // Removing the listeners drops their references to the activity held through target.
        tvCopyView.setOnClickListener(null);
        tvCopyView = null;
        btnUploadView.setOnClickListener(null);
        btnUploadView = null;
        tvTaskAttentionView.setOnClickListener(null);
        tvTaskAttentionView = null;
    }
}
