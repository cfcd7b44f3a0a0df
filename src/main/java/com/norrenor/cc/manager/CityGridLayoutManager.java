/*
 * Declares a RecyclerView layout manager that is built from a context and a span count and
 * overrides the default layout-params hook.
 */
package com.norrenor.cc.manager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class CityGridLayoutManager extends RecyclerView.LayoutManager {
    public CityGridLayoutManager(Context context, int spanCount) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }
}
