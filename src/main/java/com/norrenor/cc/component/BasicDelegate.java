package com.norrenor.cc.component;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.base.CommonFragment;

/**
 * Base of the delegates that work on the views of an activity or of a fragment's view. The
 * constructor calls init(), so the host's views must already be in place when it is built.
 */
public abstract class BasicDelegate {

    private CommonActivity mActivity;
    private CommonFragment mFragment;

    public BasicDelegate(CommonActivity activity) {
        mActivity = activity;
        init();
    }

    public BasicDelegate(CommonFragment fragment) {
        mFragment = fragment;
        init();
    }

    protected abstract void init();

    protected View findViewById(int id) {
        if (mActivity != null) {
            return mActivity.findViewById(id);
        }
        View root = mFragment.getView();
        return root == null ? null : root.findViewById(id);
    }

    public Activity getActivity() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    public Resources getResources() {
        return getActivity().getResources();
    }
}
