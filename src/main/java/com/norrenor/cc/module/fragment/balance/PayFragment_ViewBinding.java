package com.norrenor.cc.module.fragment.balance;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.zhouyou.recyclerview.XRecyclerView;

/**
 * Binds elData from the inflated view. unbind() clears it so the fragment stops holding the view.
 */
public class PayFragment_ViewBinding implements Unbinder {
    private PayFragment target;

    @UiThread
    public PayFragment_ViewBinding(PayFragment target, View source) {
        this.target = target;

        target.elData = Utils.findRequiredViewAsType(source, R.id.el_data, "field 'elData'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayFragment target = this.target;
        // target is nulled on the first call, so a second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elData = null;
    }
}
