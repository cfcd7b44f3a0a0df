// Stand-in for OnOptionsSelectListener (com.bigkoo.pickerview.listener): receives the chosen index of each option list.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
