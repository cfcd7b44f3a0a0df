/*
 * Builds a dialog from the update layout with a title, a body, a confirm button and two cancel
 * controls, and routes their clicks to one callback. The constructor inflates the layout and binds
 * the views at once, so the text setters can be called right after construction and before show().
 * A click never closes the dialog by itself; each control only forwards to the registered
 * OnClickListener, which must dismiss it.
 */
package com.norrenor.cc.app.version_manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norrenor.cc.R;

class UpdateAlertDialog extends Dialog {
    TextView dialogTitle;
    TextView dialogContent;
    TextView dialogCancel;
    TextView dialogSure;

    ImageView dialogCancelX;

    public UpdateAlertDialog(@NonNull Context context) {
        // Theme id 0 lets the platform pick its default dialog theme.
        this(context, 0);
    }

    public UpdateAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.update_dialog_layout);
        dialogTitle = findViewById(R.id.dialog_title);
        dialogContent = findViewById(R.id.dialog_content);
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogSure = findViewById(R.id.dialog_sure);
        dialogCancelX = findViewById(R.id.tv_cancel_x);

        // The text button and the X icon both call cancel(), so a listener cannot tell them apart;
        // with no listener set, clicks do nothing.
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.cancel();
            }
        });

        dialogCancelX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.cancel();
            }
        });

        dialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.sure();
            }
        });
    }

    /**
     * Null or empty text falls back to a fixed default string rather than keeping the previous
     * text; the other three setters follow the same rule.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        } else {
            dialogTitle.setText("操作标题");
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            dialogContent.setText(content);
        } else {
            dialogContent.setText("操作内容");
        }
    }

    public void setSure(String sure) {
        if (!TextUtils.isEmpty(sure)) {
            dialogSure.setText(sure);
        } else {
            dialogSure.setText("确认");
        }
    }

    public void setCancel(String content) {
        if (!TextUtils.isEmpty(content)) {
            dialogCancel.setText(content);
        } else {
            dialogCancel.setText("取消");
        }
    }

    private OnClickListener mListener;

    public interface OnClickListener {
        void cancel();

        void sure();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }
}
