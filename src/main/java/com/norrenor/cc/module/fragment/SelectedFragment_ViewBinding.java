/*
 * Binds SelectedFragment's rvSelected field to the view with id rv_selected inside a given root
 * view, and clears that field again in unbind, which may run only once per binding.
 */
package com.norrenor.cc.module.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class SelectedFragment_ViewBinding implements Unbinder {
    private SelectedFragment target;

    @UiThread
    public SelectedFragment_ViewBinding(SelectedFragment target, View source) {
        this.target = target;

        // Throws if rv_selected is missing or is not an XRecyclerView, naming the field
        // 'rvSelected' in the message.
        target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rvSelected'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSelected = null;
    }
}
