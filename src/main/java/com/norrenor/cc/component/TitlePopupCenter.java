package com.norrenor.cc.component;

import android.content.Context;
import android.view.View;

import com.norrenor.cc.component.dialog.TitlePopup;

/**
 * A TitlePopup centred below its anchor (the map-app choice on the job address).
 */
public class TitlePopupCenter extends TitlePopup {

    public TitlePopupCenter(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected int xOffset(View anchor) {
        return (anchor.getWidth() - contentWidth()) / 2;
    }
}
