/*
 * Connects the layout views of a JobActivity to its fields, and sends clicks on the duty-time and
 * complete-time views to its onClick. unbind undoes this work once. The two clickable views are
 * kept in fields so their listeners can be detached later.
 */
package com.norrenor.cc.module.activity.job;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrenor.cc.R;

public class JobActivity_ViewBinding implements Unbinder {
  /**
   * Set while the bindings are live. unbind sets it to null, so a second unbind call can detect
   * this and throw.
   */
  private JobActivity target;

  /**
   * Kept only so that unbind can remove the click listener that the constructor set.
   */
  private View tvDutyTimeView;
  private View tvCompleteTimeView;

  @UiThread
  public JobActivity_ViewBinding(JobActivity target) {
    // Takes the window's decor view as the root for the lookups, so any id in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobActivity_ViewBinding(final JobActivity target, View source) {
    this.target = target;

    View view;
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", EditText.class);
    target.tvYourJob = Utils.findRequiredViewAsType(source, R.id.tv_your_job, "field 'tvYourJob'", EditText.class);
    // findRequiredView fails with a message naming both the field and the method if the layout
    // lacks this id. The same view serves as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_duty_time, "field 'tvDutyTime' and method 'onClick'");
    target.tvDutyTime = Utils.castView(view, R.id.tv_duty_time, "field 'tvDutyTime'", TextView.class);
    tvDutyTimeView = view;
    // A DebouncingOnClickListener ignores a click that comes right after one it has already
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete_time, "field 'tvCompleteTime' and method 'onClick'");
    target.tvCompleteTime = Utils.castView(view, R.id.tv_complete_time, "field 'tvCompleteTime'", TextView.class);
    tvCompleteTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvJobContent = Utils.findRequiredViewAsType(source, R.id.tv_job_content, "field 'tvJobContent'", EditText.class);
    target.btnDeleteJob = Utils.findRequiredViewAsType(source, R.id.btn_delete_job, "field 'btnDeleteJob'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobActivity target = this.target;
    // Bindings can be cleared only once. A repeated call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompanyName = null;
    target.tvYourJob = null;
    target.tvDutyTime = null;
    target.tvCompleteTime = null;
    target.tvJobContent = null;
    target.btnDeleteJob = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // target.
    tvDutyTimeView.setOnClickListener(null);
    tvDutyTimeView = null;
    tvCompleteTimeView.setOnClickListener(null);
    tvCompleteTimeView = null;
  }
}
