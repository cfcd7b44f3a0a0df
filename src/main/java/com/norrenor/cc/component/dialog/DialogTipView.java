package com.norrenor.cc.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.norrenor.cc.R;
import com.norrenor.cc.app.Basic;
import com.norrenor.cc.bean.AdvertData;
import com.norrenor.cc.helper.ImageHelper;

/**
 * The pop-up advert over the screen in front; a tap on the picture or the close button closes it.
 */
public class DialogTipView extends Basic {

    /**
     * @param cancelable whether back and a touch outside the picture close it too
     */
    public void show(boolean cancelable, final AdvertData advert) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || advert == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.DialogTipView);
        dialog.setContentView(R.layout.dialog_tip_view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        ImageView image = dialog.findViewById(R.id.iv_advert);
        ImageHelper.getInstance().displayAdvert(image, advert.getThumb());
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        image.setOnClickListener(close);
        dialog.findViewById(R.id.iv_close).setOnClickListener(close);
        dialog.show();
    }
}
