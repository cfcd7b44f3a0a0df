/*
 * Binds the ViewPager with id rv_preview_zf into the rvPreviewZf field of ImgPreviewActivity, and
 * releases it on unbind. The one-argument constructor searches the window's decor view. unbind
 * nulls the target first, so a second call throws.
 */
package com.norrenor.cc.module.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;

public class ImgPreviewActivity_ViewBinding implements Unbinder {
  private ImgPreviewActivity target;

  @UiThread
  public ImgPreviewActivity_ViewBinding(ImgPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImgPreviewActivity_ViewBinding(ImgPreviewActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is absent or the view is not a ViewPager; the quoted text
    // names the field in that error.
    target.rvPreviewZf = Utils.findRequiredViewAsType(source, R.id.rv_preview_zf, "field 'rvPreviewZf'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPreviewZf = null;
  }
}
