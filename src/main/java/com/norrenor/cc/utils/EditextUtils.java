package com.norrenor.cc.utils;

import android.widget.EditText;

public class EditextUtils {

    /**
     * Lets the user type in the field, or makes it read-only while its text stays shown.
     */
    public static void isEdit(boolean editable, EditText editText) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        if (!editable) {
            editText.clearFocus();
        }
    }
}
