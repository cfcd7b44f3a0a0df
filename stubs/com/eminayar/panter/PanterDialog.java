// Stand-in for PanterDialog (com.eminayar.panter): a dialog with a header image and logo, a message and positive/negative buttons.
package com.eminayar.panter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PanterDialog extends Dialog {

    private final FrameLayout mHeader;
    private final ImageView mLogo;
    private final TextView mMessage;
    private final Button mPositive, mNegative;

    public PanterDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        mHeader = new FrameLayout(context);
        mLogo = new ImageView(context);
        int logoSize = (int) (56 * density);
        mHeader.addView(mLogo, new FrameLayout.LayoutParams(logoSize, logoSize, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setTextColor(0xFF333333);
        mMessage.setTextSize(16);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(padding, padding, padding, padding);
        mNegative = button(context);
        mPositive = button(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(mNegative);
        buttons.addView(mPositive);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (96 * density)));
        root.addView(mMessage);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static Button button(Context context) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        return button;
    }

    public PanterDialog setHeaderBackground(int resId) {
        mHeader.setBackgroundResource(resId);
        return this;
    }

    public PanterDialog setHeaderLogo(int resId) {
        mLogo.setImageResource(resId);
        return this;
    }

    /** The listener runs on click; it dismisses the dialog itself if it wants to. */
    public PanterDialog setPositive(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        mPositive.setOnClickListener(listener);
        mPositive.setVisibility(View.VISIBLE);
        return this;
    }

    public PanterDialog setNegative(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        mNegative.setOnClickListener(listener);
        mNegative.setVisibility(View.VISIBLE);
        return this;
    }

    public PanterDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public PanterDialog isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
