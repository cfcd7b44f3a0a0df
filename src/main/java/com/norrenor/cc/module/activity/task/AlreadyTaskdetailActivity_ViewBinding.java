/*
 * Connects AlreadyTaskdetailActivity to its layout for ButterKnife. The constructor looks up each
 * bound id under the given root, casts it to the field's type and stores it on the activity. It
 * also attaches debounced click listeners to the three clickable views. It must run after the
 * layout is set, since missing ids throw. unbind undoes this once by clearing the fields and
 * listeners, and a second call throws.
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

public class AlreadyTaskdetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value also shows that unbind has already run.
     */
    private AlreadyTaskdetailActivity target;

    /**
     * Clickable views kept so unbind can remove their listeners.
     */
    private View tvCopyView;
    private View btnUploadView;
    private View tvTaskAttentionView;

    @UiThread
    public AlreadyTaskdetailActivity_ViewBinding(AlreadyTaskdetailActivity target) {
        // Searches from the window's decor view, which contains the content layout set in
        // onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlreadyTaskdetailActivity_ViewBinding(final AlreadyTaskdetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
        target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        tvCopyView = view;
        // DebouncingOnClickListener drops clicks that follow another too closely; copy and upload
        // share onClick(View), which branches on the id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step.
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
                // The attention text calls the no-argument onClick overload instead of the id
                // switch.
                target.onClick();
            }
        });
        target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
        target.gvTaskPicture = Utils.findRequiredViewAsType(source, R.id.gv_task_picture, "field 'gvTaskPicture'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlreadyTaskdetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails the check above.
        this.target = null;

        // Drops the view references so the activity no longer holds them.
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
        target.gvTaskPicture = null;

        // Removing the listeners releases the anonymous classes that capture the activity.
        tvCopyView.setOnClickListener(null);
        tvCopyView = null;
        btnUploadView.setOnClickListener(null);
        btnUploadView = null;
        tvTaskAttentionView.setOnClickListener(null);
        tvTaskAttentionView = null;
    }
}
