/*
 * Connects a TaskTypeAdapter row holder to its layout by looking up the view with id tvHeader in
 * the row and assigning it to the holder's tvTitle. unbind clears that field and the stored
 * holder. A second unbind throws IllegalStateException.
 */
package com.norrenor.cc.module.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;

public class TaskTypeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TaskTypeAdapter.ItemViewHolder target;

  @UiThread
  public TaskTypeAdapter$ItemViewHolder_ViewBinding(TaskTypeAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no tvHeader view or if that view is not a
    // TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskTypeAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
