package com.norrenor.cc.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.norrenor.cc.R;

/**
 * The platform date dialog in spinner form, so that showOnlyYear() can leave just the year wheel
 * (school start year). A theme of 0 takes the spinner style.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, int themeResId, OnDateSetListener listener,
                            int year, int month, int dayOfMonth) {
        super(context, themeResId != 0 ? themeResId : R.style.SpinnerDatePickerDialog,
                listener, year, month, dayOfMonth);
    }

    /**
     * Hides the month and day wheels; the listener still gets the full date.
     */
    public void showOnlyYear() {
        hideWheel("month");
        hideWheel("day");
    }

    private void hideWheel(String name) {
        int id = Resources.getSystem().getIdentifier(name, "id", "android");
        View wheel = id == 0 ? null : getDatePicker().findViewById(id);
        if (wheel != null) {
            wheel.setVisibility(View.GONE);
        }
    }
}
