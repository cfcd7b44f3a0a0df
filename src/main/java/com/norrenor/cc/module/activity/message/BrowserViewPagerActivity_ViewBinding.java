/*
 * Looks up the five views of BrowserViewPagerActivity in a view tree, stores them in its fields,
 * and clears them again on unbind. The constructors fill the fields once. unbind can then run only
 * once, because it empties the held activity reference and a second call throws.
 */
package com.norrenor.cc.module.activity.message;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.norrenor.cc.component.ImgBrowserViewPager;

public class BrowserViewPagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null once unbind has run.
   */
  private BrowserViewPagerActivity target;

  @UiThread
  public BrowserViewPagerActivity_ViewBinding(BrowserViewPagerActivity target) {
    // With no source view given, lookups run against the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserViewPagerActivity_ViewBinding(BrowserViewPagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.img_browser_viewpager, "field 'mViewPager'", ImgBrowserViewPager.class);
    target.mLoadBtn = Utils.findRequiredViewAsType(source, R.id.load_image_btn, "field 'mLoadBtn'", Button.class);
    target.mOriginPictureCb = Utils.findRequiredViewAsType(source, R.id.origin_picture_cb, "field 'mOriginPictureCb'", CheckBox.class);
    target.mTotalSizeTv = Utils.findRequiredViewAsType(source, R.id.total_size_tv, "field 'mTotalSizeTv'", TextView.class);
    target.mPictureSelectedCb = Utils.findRequiredViewAsType(source, R.id.picture_selected_cb, "field 'mPictureSelectedCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserViewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mLoadBtn = null;
    target.mOriginPictureCb = null;
    target.mTotalSizeTv = null;
    target.mPictureSelectedCb = null;
  }
}
