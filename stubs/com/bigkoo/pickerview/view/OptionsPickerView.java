// Stand-in for OptionsPickerView (com.bigkoo.pickerview.view): a bottom dialog where the user picks from up to three linked option lists.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** The second list follows the first one's choice, the third the second's. */
public class OptionsPickerView<T> {

    private final Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(final OptionsPickerBuilder builder) {
        Context context = builder.context;
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = label(context, builder.cancelText, builder.cancelColor, padding);
        TextView title = label(context, builder.titleText, Color.BLACK, padding);
        title.setGravity(Gravity.CENTER);
        final TextView submit = label(context, builder.submitText, builder.submitColor, padding);
        header.addView(cancel);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(submit);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            NumberPicker wheel = mWheels[i] = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            // Below API 29 the center text color and content size are not applied, because
            // NumberPicker only has those setters from API 29 on; the library's own wheel applies
            // them at every API level.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                for (int next = level + 1; next < 3; next++) fill(next);
            });
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(header);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(wheels);

        // This stub always uses a Dialog, whereas the library by default attaches the picker to
        // the activity's decor view and uses a dialog only when so configured.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        submit.setOnClickListener(v -> {
            if (builder.listener != null) builder.listener.onOptionsSelect(value(0), value(1), value(2), submit);
            mDialog.dismiss();
        });
    }

    private static TextView label(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        for (int level = 0; level < 3; level++) fill(level);
    }

    private int value(int level) {
        return mWheels[level].getVisibility() == View.VISIBLE ? mWheels[level].getValue() : 0;
    }

    /** Loads a wheel with the list its parent wheels point at, from the top. */
    private void fill(int level) {
        List<?> items = level == 0 ? mOptions1
                : level == 1 ? (mOptions2 == null ? null : mOptions2.get(value(0)))
                : (mOptions3 == null ? null : mOptions3.get(value(0)).get(value(1)));
        NumberPicker wheel = mWheels[level];
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items == null) return;
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
