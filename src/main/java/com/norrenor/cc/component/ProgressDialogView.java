/*
 * Keeps one shared loading dialog bound to whatever activity Basic's getActivity returns. A show
 * call rebuilds the dialog when the current activity has changed, and destroy drops it so the next
 * show builds a fresh one.
 */
package com.norrenor.cc.component;

import com.norrenor.cc.app.Basic;

public class ProgressDialogView extends Basic {

	private static ProgressDialogView instance;

	public static ProgressDialogView get() {
		if (instance == null)
			instance = new ProgressDialogView();
		return instance;
	}

	private LoadingProgressView myProgressDialog;

	public void destroy() {
		dismiss();
		myProgressDialog = null;
	}

	public void show() {
		// Passes -1, which is nonzero, so the themed constructor below is used with -1; only a
		// theme of exactly 0 takes the plain constructor.
		show(-1);
	}

	public void show(int theme) {
		if (getActivity() == null)
			return;
		if (myProgressDialog != null) {
			// A dialog built for another activity is cancelled and rebuilt for the current one.
			if (myProgressDialog.getContext() != getActivity()) {
				myProgressDialog.cancel();
				myProgressDialog = null;
			}
		}

		if (myProgressDialog == null) {
			if (theme != 0) {
				myProgressDialog = new LoadingProgressView(getActivity(), theme);// 自定义的圆弧形进度条
			} else {
				myProgressDialog = new LoadingProgressView(getActivity());// 自定义的圆弧形进度条
			}
		}
		myProgressDialog.setCancelable(true);
		// Skips showing once the activity is finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			myProgressDialog.show();
		}
	}

	public void dismiss() {
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}
}
