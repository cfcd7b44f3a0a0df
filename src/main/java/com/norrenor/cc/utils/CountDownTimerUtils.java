/*
 * Wraps Android's CountDownTimer in one shared, lazily created instance that is set up through
 * chained setters. start() cancels any running timer and then copies the current delegates into a
 * fresh one, so only one countdown runs at a time. The timer's onFinish clears mTimer before it
 * calls the finish delegate.
 */
package com.norrenor.cc.utils;

import android.os.CountDownTimer;

/**
 * One countdown shared by the screens (e.g. the SMS-code button): set it up with the fluent
 * setters, then start(); starting again or cancel() stops the countdown in progress.
 */
public class CountDownTimerUtils {

    private static CountDownTimerUtils instance;

    /**
     * Total length in ms, 0 until set. The instance is shared, so this value and the delegates
     * stay from the previous caller unless they are set again.
     */
    private long mMillisInFuture;
    private long mCountDownInterval = 1000L;
    private TickDelegate mTickDelegate;
    private FinishDelegate mFinishDelegate;
    private CountDownTimer mTimer;

    public interface TickDelegate {
        void onTick(long pMillisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish();
    }

    public static CountDownTimerUtils getCountDownTimer() {
        if (instance == null) {
            instance = new CountDownTimerUtils();
        }
        return instance;
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        mCountDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate delegate) {
        mTickDelegate = delegate;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate delegate) {
        mFinishDelegate = delegate;
        return this;
    }

    public void start() {
        cancel();
        // The delegates are captured here, so setters called while a countdown runs affect only
        // the next start().
        final TickDelegate tick = mTickDelegate;
        final FinishDelegate finish = mFinishDelegate;
        mTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tick != null) {
                    tick.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared first, so a finish delegate that calls start() or cancel() sees no
                // running timer.
                mTimer = null;
                if (finish != null) {
                    finish.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
