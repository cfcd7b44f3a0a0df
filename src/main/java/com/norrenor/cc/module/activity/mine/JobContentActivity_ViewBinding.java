/*
 * Connects JobContentActivity's four view fields to the views in its layout and clears them again.
 * Each id is looked up in the source view and cast to the field's type, failing if the view is
 * absent. unbind sets the fields back to null and may be called only once.
 */
package com.norrenor.cc.module.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class JobContentActivity_ViewBinding implements Unbinder {
  private JobContentActivity target;

  @UiThread
  public JobContentActivity_ViewBinding(JobContentActivity target) {
    // When no source view is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobContentActivity_ViewBinding(JobContentActivity target, View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.gvChoose = Utils.findRequiredViewAsType(source, R.id.gv_choose, "field 'gvChoose'", RecyclerView.class);
    target.rvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'rvTitle'", XRecyclerView.class);
    target.rvChild = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rvChild'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobContentActivity target = this.target;
    // The target is dropped on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.gvChoose = null;
    target.rvTitle = null;
    target.rvChild = null;
  }
}
