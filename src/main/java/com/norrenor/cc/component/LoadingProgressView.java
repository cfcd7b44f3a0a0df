package com.norrenor.cc.component;

import android.app.Dialog;
import android.content.Context;

import com.norrenor.cc.R;

/**
 * The spinner shown while a request runs (see ProgressDialogView). A theme that is not a
 * resource id (0 or the -1 that ProgressDialogView passes) falls back to the loading style.
 */
public class LoadingProgressView extends Dialog {

    public LoadingProgressView(Context context) {
        this(context, R.style.LoadingProgressDialog);
    }

    public LoadingProgressView(Context context, int theme) {
        super(context, theme > 0 ? theme : R.style.LoadingProgressDialog);
        setContentView(R.layout.view_loading_progress);
        setCanceledOnTouchOutside(false);
    }
}
