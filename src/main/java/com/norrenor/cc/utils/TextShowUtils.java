/*
 * Shows one entry of a string list in a TextView when a one-second countdown from
 * CountDownTimerUtils finishes, then moves an index forward.
 */
package com.norrenor.cc.utils;

import android.widget.TextView;

import java.util.List;

public class TextShowUtils {
    public static void show(TextView textView, List<String> list) {
        // A one-element final array lets the anonymous callback change the index, since captured
        // locals must be effectively final.
        final int[] i = {0};
        CountDownTimerUtils.getCountDownTimer().setMillisInFuture(1000)
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long pMillisUntilFinished) {

                    }
                })
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        textView.setText(list.get(i[0]));
                        if (i[0] >= list.size()) {
                            i[0] = 0;
                        } else {
                            i[0]++;
                        }
                    }
                }).start();
    }
}
