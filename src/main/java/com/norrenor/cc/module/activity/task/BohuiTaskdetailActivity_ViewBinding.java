/*
 * Connects the activity's annotated fields to views found by id under a source view, and routes
 * clicks on the copy, upload and attention views to the activity's onClick methods. The
 * one-argument constructor uses the window's decor view as that source. Each lookup uses
 * butterknife's findRequiredView helpers, which fail with the quoted field description if an id is
 * absent or the view has another type. unbind nulls every bound field, removes the three listeners
 * and forbids a second call.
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

public class BohuiTaskdetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private BohuiTaskdetailActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View tvCopyView;
  private View btnUploadView;
  private View tvTaskAttentionView;

  @UiThread
  public BohuiTaskdetailActivity_ViewBinding(BohuiTaskdetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BohuiTaskdetailActivity_ViewBinding(final BohuiTaskdetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // butterknife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Copy and upload both go to onClick(View), which switches on the view id.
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
    target.tvTaskOther = Utils.findRequiredViewAsType(source, R.id.tv_task_other, "field 'tvTaskOther'", EditText.class);
    target.llTaskOther = Utils.findRequiredViewAsType(source, R.id.ll_task_other, "field 'llTaskOther'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_task_attention, "field 'tvTaskAttention' and method 'onClick'");
    target.tvTaskAttention = Utils.castView(view, R.id.tv_task_attention, "field 'tvTaskAttention'", TextView.class);
    tvTaskAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The attention view calls the parameterless onClick, which opens the server link.
        target.onClick();
      }
    });
    target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
    target.tvBohuiContent = Utils.findRequiredViewAsType(source, R.id.tv_bohui_content, "field 'tvBohuiContent'", TextView.class);
    target.gvBohui = Utils.findRequiredViewAsType(source, R.id.gv_bohui, "field 'gvBohui'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BohuiTaskdetailActivity target = this.target;
    // A second unbind throws here, because target was nulled by the first.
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
    target.tvTaskOther = null;
    target.llTaskOther = null;
    target.tvTaskAttention = null;
    target.tvTaskContent = null;
    target.tvBohuiContent = null;
    target.gvBohui = null;

    // Listeners are cleared so the views stop referring to the activity through target.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    tvTaskAttentionView.setOnClickListener(null);
    tvTaskAttentionView = null;
  }
}
