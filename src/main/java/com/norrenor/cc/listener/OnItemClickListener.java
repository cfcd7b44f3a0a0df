/*
 * Callback reporting a tapped item's view and its list position.
 */
package com.norrenor.cc.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
