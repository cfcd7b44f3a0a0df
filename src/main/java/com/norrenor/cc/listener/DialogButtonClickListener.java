/*
 * Callback pair for a dialog's two buttons, cancel and confirm.
 */
package com.norrenor.cc.listener;

public interface DialogButtonClickListener {
    void cancel();

    void sure();
}
