/*
 * Finds the el_data view in the given root and stores it in the fragment's elData field, and fails
 * at once if the view is missing or is not an XRecyclerView. unbind sets both that field and the
 * stored target to null.
 */
package com.norrenor.cc.module.fragment.company;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrenor.cc.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class JobListFragment_ViewBinding implements Unbinder {
    private JobListFragment target;

    @UiThread
    public JobListFragment_ViewBinding(JobListFragment target, View source) {
        this.target = target;

        target.elData = Utils.findRequiredViewAsType(source, R.id.el_data, "field 'elData'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JobListFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elData = null;
    }
}
