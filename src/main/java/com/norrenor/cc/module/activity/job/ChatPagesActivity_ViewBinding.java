/*
 * Connects the seven view fields of ChatPagesActivity to views found under a root, which defaults
 * to the window's decor view. Clicks on tv_sign_up are routed to the activity's onClick through a
 * debouncing listener. viewSignUp keeps that view so unbind can remove its listener after clearing
 * every field. unbind also drops the target, so a second call throws IllegalStateException.
 */
package com.norrenor.cc.module.activity.job;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.component.chat_list.DropDownListView;
import com.norrenor.cc.component.chat_list.SimpleUserdefEmoticonsKeyBoard;

public class ChatPagesActivity_ViewBinding implements Unbinder {
  private ChatPagesActivity target;

  private View viewSignUp;

  @UiThread
  public ChatPagesActivity_ViewBinding(ChatPagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatPagesActivity_ViewBinding(final ChatPagesActivity target, View source) {
    this.target = target;

    View view;
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // tv_sign_up is looked up once and then used for both the field and the click binding. That is
    // why it goes through findRequiredView and castView instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onClick'");
    target.tvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    viewSignUp = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", DropDownListView.class);
    target.uploadmore = Utils.findRequiredViewAsType(source, R.id.uploadmore, "field 'uploadmore'", SwipeRefreshLayout.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.tvTitle = null;
    target.tvStatus = null;
    target.tvSignUp = null;
    target.lvChat = null;
    target.uploadmore = null;
    target.ekBar = null;

    // Removing the listener stops a later tap from calling onClick on an activity whose view
    // fields are now null.
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
  }
}
