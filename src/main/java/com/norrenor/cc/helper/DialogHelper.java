/*
 * Builds and shows a two-button PanterDialog with a configurable confirm label. Either button
 * dismisses the dialog and then forwards the choice to an optional DialogClickLis. The label is
 * read when the dialog is built; the listener is read only when a button is clicked.
 */
package com.norrenor.cc.helper;

import android.content.Context;
import android.view.View;

import com.eminayar.panter.PanterDialog;
import com.norrenor.cc.R;

public class DialogHelper {

    /**
     * Reassigned on each showNormalDialog; the click handlers read it at click time, so they
     * dismiss whichever dialog was built last.
     */
    private PanterDialog panterDialog;
    /**
     * 按钮text
     */
    private String confirmText = "确定";
    /**
     * 点击事件
     */
    public DialogClickLis dialogClickLis;

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public DialogClickLis getDialogClickLis() {
        return dialogClickLis;
    }

    public void setDialogClickLis(DialogClickLis dialogClickLis) {
        this.dialogClickLis = dialogClickLis;
    }


    /**
     * 一般的对话框
     *
     * @param context 环境
     */
    public void showNormalDialog(Context context, String content) {
        // The header background and logo both reuse the launcher icon; the cancel label is fixed,
        // while the confirm label comes from confirmText.
        panterDialog = new PanterDialog(context)
                .setHeaderBackground(R.mipmap.ic_launcher)
                .setHeaderLogo(R.mipmap.ic_launcher)
                .setPositive(confirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        panterDialog.dismiss();
                        // A null listener is allowed: the button then only dismisses the dialog.
                        if (dialogClickLis != null) {
                            dialogClickLis.PositiveClick();
                        }
                    }
                })
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        panterDialog.dismiss();
                        if (dialogClickLis != null) {
                            dialogClickLis.CancelClick();
                        }
                    }
                })
                .setMessage(content)
                .isCancelable(true);
        panterDialog.show();
    }


    public interface DialogClickLis {

        void PositiveClick();

        void CancelClick();
    }
}
