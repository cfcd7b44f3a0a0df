/*
 * Binds CompleteFragment's elData field to the el_data view and clears it again on unbind.
 */
package com.norrenor.cc.module.fragment.mysignup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class CompleteFragment_ViewBinding implements Unbinder {
  private CompleteFragment target;

  @UiThread
  public CompleteFragment_ViewBinding(CompleteFragment target, View source) {
    this.target = target;

    // Throws when the root holds no el_data view of type XRecyclerView.
    target.elData = Utils.findRequiredViewAsType(source, R.id.el_data, "field 'elData'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteFragment target = this.target;
    // target is set to null on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elData = null;
  }
}
