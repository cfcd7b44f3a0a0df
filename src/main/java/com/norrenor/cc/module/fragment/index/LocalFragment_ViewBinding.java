/*
 * Binds LocalFragment's elData to the el_data view found in source and clears it on unbind.
 * findRequiredViewAsType fails if the view is missing or has another type. A second unbind throws
 * because target is already null.
 */
package com.norrenor.cc.module.fragment.index;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class LocalFragment_ViewBinding implements Unbinder {
  private LocalFragment target;

  @UiThread
  public LocalFragment_ViewBinding(LocalFragment target, View source) {
    this.target = target;

    target.elData = Utils.findRequiredViewAsType(source, R.id.el_data, "field 'elData'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elData = null;
  }
}
