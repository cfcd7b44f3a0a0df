/*
 * Binds the activity's views to its annotated fields by resource id and wires their clicks.
 * tv_copy and btn_upload forward to onClick(View), while tv_task_attention forwards to the
 * no-argument onClick(). unbind clears every field and listener, and can run only once per
 * binding.
 */
package com.norrenor.cc.module.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrenor.cc.R;

public class TaskdetailUploadActivity_ViewBinding implements Unbinder {
  private TaskdetailUploadActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View tvCopyView;
  private View btnUploadView;
  private View tvTaskAttentionView;

  @UiThread
  public TaskdetailUploadActivity_ViewBinding(TaskdetailUploadActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskdetailUploadActivity_ViewBinding(final TaskdetailUploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // becomes part of that error message.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still being
    // handled, so double taps do not copy or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.gvShow = Utils.findRequiredViewAsType(source, R.id.gv_show, "field 'gvShow'", GridView.class);
    target.gvUpload = Utils.findRequiredViewAsType(source, R.id.gv_upload, "field 'gvUpload'", GridView.class);
    // The submit button goes through the same onClick(View), which tells it apart from the copy
    // text by view id.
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
    target.tvTaskOther = Utils.findRequiredViewAsType(source, R.id.tv_task_other, "field 'tvTaskOther'", EditText.class);
    target.llTaskOther = Utils.findRequiredViewAsType(source, R.id.ll_task_other, "field 'llTaskOther'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_task_attention, "field 'tvTaskAttention' and method 'onClick'");
    target.tvTaskAttention = Utils.castView(view, R.id.tv_task_attention, "field 'tvTaskAttention'", TextView.class);
    tvTaskAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The attention text calls the no-argument overload, which opens the link.
        target.onClick();
      }
    });
    target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskdetailUploadActivity target = this.target;
    // target is cleared first, so a second call throws instead of clearing the views again.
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
    target.tvTaskOther = null;
    target.llTaskOther = null;
    target.tvTaskAttention = null;
    target.tvTaskContent = null;

    // Removing the listeners stops these views from keeping references to the activity after
    // unbinding.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    tvTaskAttentionView.setOnClickListener(null);
    tvTaskAttentionView = null;
  }
}
