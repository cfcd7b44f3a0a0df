/*
 * Shows a dialog built from one fixed layout whose title, text, input field, buttons and close
 * mark are looked up once in initView. Each setter makes its view visible and, when given empty
 * text, fills in a fixed default label. initView runs in the constructor, so the setters can be
 * called straight after construction.
 */
package com.norrenor.cc.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norrenor.cc.R;

/**
 * @Decription: 自定义Dialog
 */

public class CommonDialog extends Dialog {

    TextView dialogTitle;
    TextView tvCancel;
    TextView dialogContent;
    EditText etContent;
    Button dialogCancel;
    Button dialogSure;


    public CommonDialog(@NonNull Context context) {
        // Theme 0 makes Dialog use its default dialog theme.
        this(context, 0);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_layout);
        dialogTitle = findViewById(R.id.dialog_title);
        tvCancel = findViewById(R.id.tv_cancel_x);
        dialogContent = findViewById(R.id.dialog_content);
        etContent = findViewById(R.id.et_content);
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogSure = findViewById(R.id.dialog_sure);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // This overloads Dialog's setTitle(CharSequence); only calls whose argument has the static
        // type String come here, while a CharSequence argument still goes to Dialog's own
        // setTitle.
        this.dialogTitle.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            this.dialogTitle.setText(title);
        } else {
            this.dialogTitle.setText("操作标题");
        }
    }
    public void setTitle(String title,int textColor) {
        this.dialogTitle.setVisibility(View.VISIBLE);
        // A color of 0 means the current color is kept, so fully transparent (0) cannot be set
        // this way.
        if(textColor!=0)
        this.dialogTitle.setTextColor(textColor);
        if (!TextUtils.isEmpty(title)) {
            this.dialogTitle.setText(title);
        } else {
            this.dialogTitle.setText("操作标题");
        }
    }

    /**
     * 设置内容
     */
    public void setTvContent(String content) {
        this.dialogContent.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(content)) {
            this.dialogContent.setText(content);
        } else {
            this.dialogContent.setText("操作内容");
        }
    }

    /**
     * 设置内容
     */
    public void setEtContent(String content) {
        this.etContent.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(content)) {
            this.etContent.setText(content);
        } else {
            // A null or empty value clears the field instead of showing a default label.
            this.etContent.setText("");
        }

    }


    /**
     * 确定
     */
    public void setSure(String sure, View.OnClickListener listener) {
        this.dialogSure.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(sure)) {
            this.dialogSure.setText(sure);
        } else {
            this.dialogSure.setText("确认");
        }
        // Replaces any earlier listener; nothing here dismisses the dialog, so the listener must
        // do that itself if needed.
        this.dialogSure.setOnClickListener(listener);
    }

    /**
     * 取消
     */
    public void setCancel(String content, View.OnClickListener listener) {
        this.dialogCancel.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(content)) {
            this.dialogCancel.setText(content);
        } else {
            this.dialogCancel.setText("取消");
        }
        this.dialogCancel.setOnClickListener(listener);
    }

    /**
     * 取消×
     */
    public void setTvCancel(View.OnClickListener listener) {
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setOnClickListener(listener);
    }


    /**
     * Read the typed text through this field after the user confirms.
     */
    public EditText getEtContent() {
        return etContent;
    }
}
