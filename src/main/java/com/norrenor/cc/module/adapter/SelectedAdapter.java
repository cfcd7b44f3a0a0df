package com.norrenor.cc.module.adapter;

import android.content.Context;

import com.norrenor.cc.bean.TaskDetailData;

import java.util.List;

/**
 * The task hall list under the name TaskHallFragment uses: the same rows, taps and listener as
 * TaskHallAdapter.
 */
public class SelectedAdapter extends TaskHallAdapter {

    public SelectedAdapter(Context context, List<TaskDetailData> result) {
        super(context, result);
    }
}
