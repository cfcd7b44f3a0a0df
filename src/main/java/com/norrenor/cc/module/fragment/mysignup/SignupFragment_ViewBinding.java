/*
 * Binds SignupFragment's elData field to the XRecyclerView with id el_data in the source view, and
 * unbind sets that field back to null.
 */
package com.norrenor.cc.module.fragment.mysignup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class SignupFragment_ViewBinding implements Unbinder {
  private SignupFragment target;

  @UiThread
  public SignupFragment_ViewBinding(SignupFragment target, View source) {
    this.target = target;

    target.elData = Utils.findRequiredViewAsType(source, R.id.el_data, "field 'elData'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elData = null;
  }
}
