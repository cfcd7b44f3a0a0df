/*
 * Finds SystemMsgDetailActivity's list and refresh layout in a view tree, stores them in its
 * fields, and clears them on unbind.
 */
package com.norrenor.cc.module.activity.message;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;

public class SystemMsgDetailActivity_ViewBinding implements Unbinder {
  private SystemMsgDetailActivity target;

  @UiThread
  public SystemMsgDetailActivity_ViewBinding(SystemMsgDetailActivity target) {
    // Lookups run against the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMsgDetailActivity_ViewBinding(SystemMsgDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw.
    target.lv_chat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lv_chat'", ListView.class);
    target.uploadmore = Utils.findRequiredViewAsType(source, R.id.uploadmore, "field 'uploadmore'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMsgDetailActivity target = this.target;
    // A second unbind throws because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_chat = null;
    target.uploadmore = null;
  }
}
