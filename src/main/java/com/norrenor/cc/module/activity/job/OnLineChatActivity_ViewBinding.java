/*
 * Looks up the chat list, the pull-to-refresh layout and the emoticon keyboard bar under the given
 * root, or under the activity window's decor view when none is given. It stores them in
 * OnLineChatActivity's lvChat, uploadmore and ekBar fields. Each lookup is required, so a layout
 * missing one of these ids fails when binding. unbind nulls the three fields and the activity
 * reference.
 */
package com.norrenor.cc.module.activity.job;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.norrenor.cc.component.chat_list.DropDownListView;
import com.norrenor.cc.component.chat_list.SimpleUserdefEmoticonsKeyBoard;

public class OnLineChatActivity_ViewBinding implements Unbinder {
  private OnLineChatActivity target;

  @UiThread
  public OnLineChatActivity_ViewBinding(OnLineChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnLineChatActivity_ViewBinding(OnLineChatActivity target, View source) {
    this.target = target;

    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", DropDownListView.class);
    target.uploadmore = Utils.findRequiredViewAsType(source, R.id.uploadmore, "field 'uploadmore'", SwipeRefreshLayout.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineChatActivity target = this.target;
    // Once the reference is cleared, a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvChat = null;
    target.uploadmore = null;
    target.ekBar = null;
  }
}
