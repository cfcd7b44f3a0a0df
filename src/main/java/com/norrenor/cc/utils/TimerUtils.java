/*
 * Runs a countdown on a TextView, showing the time left as hh:mm:ss each second and disabling the
 * view while it ticks. A lazily created single instance gives access, while the timing itself goes
 * through CountDownTimerUtils.getCountDownTimer(), which timerOff also uses to cancel.
 */
package com.norrenor.cc.utils;

import android.widget.TextView;

public class TimerUtils {
    private static TimerUtils instance = null;

    public static TimerUtils getInstance() {
        if (instance == null)
            instance = new TimerUtils();
        return instance;
    }

    /**
     * time is in seconds and is multiplied by 1000; onFinish does nothing, so the view keeps its
     * last tick text and disabled state.
     */
    public void timerOn(final TextView sendCode, long time) {
        GFLog.getInstance().i("sendCode", String.valueOf(time));
        CountDownTimerUtils.getCountDownTimer()
                .setMillisInFuture(time * 1000)
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long pMillisUntilFinished) {
                        sendCode.setText(String.format("%s", change(pMillisUntilFinished / 1000)));
                        sendCode.setEnabled(false);
                    }
                })
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                    }
                })
                .start();
    }

    public void timerOff() {
        CountDownTimerUtils.getCountDownTimer().cancel();

    }

    /**
     * Splits seconds into hours, minutes and seconds and zero-pads each below 10: 3725 gives temp
     * 125, so h 1, d 2, s 5 and "01:02:05"; 59 gives "00:00:59"; hours of 10 or more print
     * unpadded, so 36000 gives "10:00:00".
     */
    public String change(long second) {
        long h = 0;
        long d = 0;
        long s = 0;
        long temp = second % 3600;
        if (second >= 3600) {
            h = second / 3600;
            // 有余 秒
            if (temp != 0) {
                if (temp >= 60) {
                    d = temp / 60;
                    if (temp % 60 != 0) {
                        s = temp % 60;
                    }
                } else {
                    s = temp;
                }
            }
        } else {
            d = second / 60;
            if (second % 60 != 0) {
                s = second % 60;
            }
        }

        StringBuffer sb = new StringBuffer();
        if (h < 10) {
            sb.append("0" + h + ":");
        } else {
            sb.append(h + ":");
        }
        if (d < 10) {
            sb.append("0" + d + ":");
        } else {
            sb.append(d + ":");
        }
        if (s < 10) {
            sb.append("0" + s);
        } else {
            sb.append("" + s);
        }
        return sb.toString();
    }
}
