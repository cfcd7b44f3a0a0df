/*
 * A decimal number field that allows one point and at most two digits after it. The filter is
 * appended to any filters already set, so they keep working. It checks the text as it would look
 * after each edit and either rejects the edit or lets it through, adding a leading 0 when the
 * field would start with a point.
 */
package com.norrenor.cc.component.editext;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A number field that takes at most two decimals; a leading point becomes "0.".
 */
public class DecimalEditText extends AppCompatEditText {

    private static final int DECIMALS = 2;

    public DecimalEditText(Context context) {
        super(context);
        init();
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Copying the old filters keeps them, such as a length limit, in place.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new DecimalFilter();
        setFilters(filters);
    }

    static class DecimalFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String insert = source.subSequence(start, end).toString();
            // Only an insert at the very start is prefixed, so ".5" typed into an empty field
            // becomes "0.5".
            if (dstart == 0 && insert.startsWith(".")) {
                insert = "0" + insert;
            }
            String result = dest.subSequence(0, dstart) + insert + dest.subSequence(dend, dest.length());
            int dot = result.indexOf('.');
            // For example, "12.3" plus "4" gives "12.34" and is kept; plus "5" gives "12.345",
            // three decimals, and is refused. "1.2" plus "." has two points and is refused.
            if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > DECIMALS)) {
                // refused: the replaced part of the field stays as it was
                return dest.subSequence(dstart, dend);
            }
            // Returning null accepts the source unchanged; the altered text is returned only when
            // a 0 was added.
            return insert.equals(source.subSequence(start, end).toString()) ? null : insert;
        }
    }
}
