package com.norrenor.cc.component.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopup: a title with an optional icon (drawable id 0 for none). A disabled
 * entry shows greyed and ignores taps.
 */
public class ActionItem {

    final CharSequence mTitle;
    final Drawable mDrawable;
    final boolean mEnabled;

    public ActionItem(Context context, String title, int drawableId, boolean enabled) {
        mTitle = title;
        mDrawable = drawableId == 0 ? null : context.getResources().getDrawable(drawableId);
        mEnabled = enabled;
    }
}
