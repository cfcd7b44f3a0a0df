/*
 * Finds the rv_job view under the given root, or under the activity window's decor view by
 * default, and stores it in JobNotifyActivity.rvJob. unbind clears that field and drops the
 * activity reference.
 */
package com.norrenor.cc.module.activity.job;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class JobNotifyActivity_ViewBinding implements Unbinder {
  private JobNotifyActivity target;

  @UiThread
  public JobNotifyActivity_ViewBinding(JobNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobNotifyActivity_ViewBinding(JobNotifyActivity target, View source) {
    this.target = target;

    target.rvJob = Utils.findRequiredViewAsType(source, R.id.rv_job, "field 'rvJob'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobNotifyActivity target = this.target;
    // A second unbind finds the reference already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvJob = null;
  }
}
