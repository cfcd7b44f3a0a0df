/*
 * Connects TaskdetailActivity's annotated fields to views in its layout and wires three clickable
 * views to its click handlers. The constructor looks up each view by id, casts it to the field's
 * type and assigns it onto the target. tv_copy and btn_upload go to onClick(View), and
 * tv_task_attention goes to the no-argument onClick(). unbind clears every field and detaches the
 * three listeners, and it may be called only once.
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

public class TaskdetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields; null after unbind.
   */
  private TaskdetailActivity target;

  /**
   * Views with listeners are held separately so unbind can detach their click handlers.
   */
  private View tvCopyView;

  private View btnUploadView;

  private View tvTaskAttentionView;

  @UiThread
  public TaskdetailActivity_ViewBinding(TaskdetailActivity target) {
    // With no source view given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskdetailActivity_ViewBinding(final TaskdetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a missing view
    // fails at bind time and not on later use.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so the same action is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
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
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llTaskDetail = Utils.findRequiredViewAsType(source, R.id.ll_task_detail, "field 'llTaskDetail'", LinearLayout.class);
    target.llTaskRequire = Utils.findRequiredViewAsType(source, R.id.ll_task_require, "field 'llTaskRequire'", LinearLayout.class);
    target.llTaskBohui = Utils.findRequiredViewAsType(source, R.id.ll_task_bohui, "field 'llTaskBohui'", LinearLayout.class);
    target.llTaskUpload = Utils.findRequiredViewAsType(source, R.id.ll_task_upload, "field 'llTaskUpload'", LinearLayout.class);
    target.tvTaskOther = Utils.findRequiredViewAsType(source, R.id.tv_task_other, "field 'tvTaskOther'", EditText.class);
    target.llTaskOther = Utils.findRequiredViewAsType(source, R.id.ll_task_other, "field 'llTaskOther'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_task_attention, "field 'tvTaskAttention' and method 'onClick'");
    target.tvTaskAttention = Utils.castView(view, R.id.tv_task_attention, "field 'tvTaskAttention'", TextView.class);
    tvTaskAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This view routes to the no-argument onClick(), which opens the task's links.
        target.onClick();
      }
    });
    target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskdetailActivity target = this.target;
    // The target is cleared at once, so a second unbind call throws here instead of touching
    // released views.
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
    target.tvTaskOther = null;
    target.llTaskOther = null;
    target.tvTaskAttention = null;
    target.tvTaskContent = null;

    // Detaching the listeners drops their references to the activity held by the views.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    tvTaskAttentionView.setOnClickListener(null);
    tvTaskAttentionView = null;
  }
}
