// Stand-in for DoubleDateSelectDialog (com.fantasy.doubledatepicker): the user picks a start and an end date (yyyy-MM-dd) within a range.
package com.fantasy.doubledatepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** One date picker edits the start or the end, whichever label is chosen; the end never comes before the start. */
public class DoubleDateSelectDialog extends Dialog {

    public interface OnDateSelectFinished {
        void onSelectFinished(String startTime, String endTime);
    }

    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final long mMin, mMax;
    private long mStart, mEnd;
    private boolean mEditingEnd;
    private final TextView mStartLabel, mEndLabel;
    private final DatePicker mPicker;
    private OnDateSelectFinished mOnDateSelectFinished;

    public DoubleDateSelectDialog(Context context, String minTime, String maxTime, String initTime) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        long now = System.currentTimeMillis();
        mMin = parse(minTime, 0);
        mMax = Math.max(mMin, parse(maxTime, now));
        mStart = mEnd = Math.min(mMax, Math.max(mMin, parse(initTime, now)));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        mStartLabel = label(context, padding);
        mEndLabel = label(context, padding);
        mStartLabel.setOnClickListener(v -> edit(false));
        mEndLabel.setOnClickListener(v -> edit(true));
        LinearLayout labels = new LinearLayout(context);
        labels.addView(mStartLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        labels.addView(mEndLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mPicker = new DatePicker(context);
        Calendar c = calendar(mStart);
        mPicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            if (mEditingEnd) {
                mEnd = picked.getTimeInMillis();
            } else {
                mStart = picked.getTimeInMillis();
                mEnd = Math.max(mEnd, mStart);
            }
            updateLabels();
        });

        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (mOnDateSelectFinished != null)
                mOnDateSelectFinished.onSelectFinished(mFormat.format(mStart), mFormat.format(mEnd));
            dismiss();
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(confirm);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(labels);
        root.addView(mPicker);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        edit(false);
    }

    private static TextView label(Context context, int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private long parse(String date, long fallback) {
        try {
            return mFormat.parse(date).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** Points the picker at the start (range min..max) or the end (range start..max). */
    private void edit(boolean end) {
        mEditingEnd = end;
        mPicker.setMinDate(end ? mStart : mMin);
        mPicker.setMaxDate(mMax);
        Calendar c = calendar(end ? mEnd : mStart);
        mPicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        updateLabels();
    }

    private void updateLabels() {
        mStartLabel.setText("开始日期\n" + mFormat.format(mStart));
        mEndLabel.setText("结束日期\n" + mFormat.format(mEnd));
        mStartLabel.setTextColor(mEditingEnd ? 0xFF999999 : 0xFF1AAD19);
        mEndLabel.setTextColor(mEditingEnd ? 0xFF1AAD19 : 0xFF999999);
    }

    public void setOnDateSelectFinished(OnDateSelectFinished listener) {
        mOnDateSelectFinished = listener;
    }
}
