/*
 * Maps numeric or string codes from data records onto the text, visibility and backgrounds of
 * Android views. Each static method takes the target views plus a code, writes to the views
 * directly and returns nothing, and the class keeps no fields, so calls share no state. The btn*
 * methods first make both buttons visible, turn the status string into an int tag with a lookup
 * switch, then pick labels and colours for that tag, so an unknown code leaves earlier text in
 * place. Colours and drawables are loaded from the view's own context resources.
 */
package com.norrenor.cc.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrenor.cc.R;

/**
 * Holds only static helpers, so any screen or adapter holding a view can call them, on the UI
 * thread as Android views require.
 */
public class TextManager {

    /**
     * content is matched as a string, so "1" through "5" each pick a price unit label, and
     * anything else, such as "" or "6", shows "--"; a null content throws NullPointerException
     * from the string switch.
     */
    public static void setPriceType(TextView priceType, String content) {
        switch (content) {
            case "1":
                priceType.setText("元/小时");
                break;
            case "2":
                priceType.setText("元/天");
                break;
            case "3":
                priceType.setText("元/周");
                break;
            case "4":
                priceType.setText("元/月");
                break;
            case "5":
                priceType.setText("元/次");
                break;
            default:
                priceType.setText("--");
                break;
        }
    }


    /**
     * Same pattern as setPriceType but on an int code: 1 to 4 pick a settlement label, and 0,
     * negatives or values above 4 fall through to "--".
     */
    public static void setJieSuan(TextView jiesuan, int js) {
        switch (js) {
            case 1:
                jiesuan.setText("完工结");
                break;
            case 2:
                jiesuan.setText("日结");
                break;
            case 3:
                jiesuan.setText("周结");
                break;
            case 4:
                jiesuan.setText("月结");
                break;
            default:
                jiesuan.setText("--");
                break;
        }
    }


    /**
     * A start or end that is null, empty or "0" is replaced by "不限" before joining, so prefix "T",
     * start null and end "5" give "T不限-5"; text itself is not checked, so a null prefix prints as
     * "null" through string concatenation.
     */
    public static void setDateTime(TextView tvDate, String dates_start, String dates_end, String text) {
        if (TextUtils.isEmpty(dates_start) || dates_start.equals("0"))
            dates_start = "不限";
        if (TextUtils.isEmpty(dates_end) || dates_end.equals("0"))
            dates_end = "不限";

        tvDate.setText(text + dates_start + "-" + dates_end);
    }

    /**
     * Null, empty or "0" hides the view with GONE so it takes no layout space; any other string,
     * even "00", is made visible and shown as is.
     */
    public static void setCountShow(TextView textView, String text) {
        if (!TextUtils.isEmpty(text) && !text.equals("0")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty status leaves the button's existing text unchanged rather than clearing it.
     */
    public static void setTaskStatus(Button btnUpload, String status) {
        if (!TextUtils.isEmpty(status)) {
            btnUpload.setText(status);
        }
    }

    /**
     * Joins the non-empty arguments with single spaces: ("a", null, "b") gives "a b". The space is
     * appended after each non-empty item that is not the last index, so ("a", "b", "") gives "a b
     * " with the space kept.
     */
    public static void setText(TextView textView, String... s) {
        StringBuffer text = new StringBuffer();
        // A null varargs array or a call with no arguments leaves the buffer empty, which makes
        // the view invisible below.
        if (s != null && s.length > 0) {
            for (int i = 0; i < s.length; i++) {
                if (!TextUtils.isEmpty(s[i])) {
                    if (i == s.length - 1) {
                        text.append(s[i]);
                    } else {
                        text.append(s[i]);
                        text.append(" ");
                    }
                }
            }
        }

        // INVISIBLE, unlike GONE in setCountShow, keeps the view's layout space when there is
        // nothing to show.
        if (!TextUtils.isEmpty(text.toString())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text.toString());
        } else
            textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only codes 0 to 3 set a label and there is no default branch, so any other code keeps
     * whatever text the view already had, which matters when views are reused.
     */
    public static void setUserStatus(TextView textView, int status) {
        switch (status) {
            case 0:
                textView.setText("普通会员");
                break;
            case 1:
                textView.setText("团长");
                break;
            case 2:
                textView.setText("经理");
                break;
            case 3:
                textView.setText("董事");
                break;
        }
    }

    /**
     * Null or empty isreal changes nothing; "3" and "2" have their own labels, and every other
     * non-empty value, "1" and "0" included, gets the last label.
     */
    public static void setIsReal(TextView textView, String isreal) {
        if (!TextUtils.isEmpty(isreal)) {
            if (isreal.equals("3"))
                textView.setText("待审核");
            else if (isreal.equals("2"))
                textView.setText("已认证");
            else
                textView.setText("未实名");
        }
    }

    /**
     * Sets both the label and a rounded background drawable for codes 1 to 5; any other code
     * leaves the view untouched. setTaskApplyStatus and setTaskSendStatus repeat this pattern with
     * their own labels.
     */
    public static void setTaskGetStatus(TextView textView, int status) {
        switch (status) {
            case 1:
                textView.setText("进行中");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_blue));
                break;
            case 2:
                textView.setText("待审核");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_red));
                break;
            case 3:
                textView.setText("被驳回");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_yellow));
                break;
            case 4:
                textView.setText("已完成");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_green));
                break;
            case 5:
                textView.setText("失败");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_orangle));
                break;
        }
    }

    /**
     * Uses the same drawable per code as setTaskGetStatus (bg_round_blue, red, yellow, green,
     * orangle for 1 to 5) with different labels; other codes change nothing.
     */
    public static void setTaskApplyStatus(TextView textView, int status) {
        switch (status) {
            case 1:
                textView.setText("待提交");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_blue));
                break;
            case 2:
                textView.setText("待审核");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_red));
                break;
            case 3:
                textView.setText("已驳回");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_yellow));
                break;
            case 4:
                textView.setText("已通过");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_green));
                break;
            case 5:
                textView.setText("失败");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_orangle));
                break;
        }
    }

    /**
     * Also covers code 0 and uses bg_round_green for both 0 and 4, so those two differ only in
     * label; codes outside 0 to 5 change nothing.
     */
    public static void setTaskSendStatus(TextView textView, int status) {
        switch (status) {
            case 0:
                textView.setText("未支付");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_green));
                break;
            case 1:
                textView.setText("进行中");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_blue));
                break;
            case 2:
                textView.setText("审核中");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_red));
                break;
            case 3:
                textView.setText("被驳回");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_yellow));
                break;
            case 4:
                textView.setText("暂停中");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_green));
                break;
            case 5:
                textView.setText("已结束");
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_orangle));
                break;
        }
    }

    /**
     * Drives a left and right button pair from a status string. Null or empty status returns
     * before anything changes, so both views keep their previous visibility and text.
     */
    public static void btnStatus(TextView tvl, TextView tvr, String status) {
        if (TextUtils.isEmpty(status))
            return;

        // Both buttons are reset to VISIBLE first, so each branch below only hides what it does
        // not need; without this, a reused view hidden by an earlier call would stay hidden.
        tvl.setVisibility(View.VISIBLE);
        tvr.setVisibility(View.VISIBLE);

        // -1 is the tag for any string other than "0" to "5", such as " 1" or "10", which then
        // reaches the default branch and changes nothing more.
        int tag = -1;
        switch (status) {
            case "0":
                tag = 0;
                break;
            case "1":
                tag = 1;
                break;
            case "2":
                tag = 2;
                break;
            case "3":
                tag = 3;
                break;
            case "4":
                tag = 4;
                break;
            case "5":
                tag = 5;
                break;
        }

        switch (tag) {
            // Code 0, like unknown codes, leaves both buttons visible with the text they already
            // had.
            case 0:
                break;
            case 1:
                tvl.setText("结束");
                tvr.setText("暂停任务");
                break;
            case 2:
                tvl.setVisibility(View.GONE);
                tvr.setText("审核中");
                // Only codes 2 and 5 set a background here and no branch restores it, so a reused
                // view keeps the grey from an earlier call.
                tvr.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_CACACA));
                break;
            case 3:
                tvl.setVisibility(View.GONE);
                tvr.setText("重新提交");
                break;
            case 4:
                tvr.setText("重新开始");
                break;
            case 5:
                tvl.setVisibility(View.GONE);
                tvr.setText("已结束");
                tvr.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_CACACA));
                break;
            default:
                break;
        }
    }

    /**
     * Same reset-and-map flow as btnStatus, plus llDoing, whose background is coloured for codes
     * 2, 4 and 5; code 0 colours tvr itself instead.
     */
    public static void btnGetStatus(TextView tvl, TextView tvr, LinearLayout llDoing, String status) {
        if (TextUtils.isEmpty(status))
            return;

        tvl.setVisibility(View.VISIBLE);
        tvr.setVisibility(View.VISIBLE);

        int tag = -1;
        switch (status) {
            case "0":
                tag = 0;
                break;
            case "1":
                tag = 1;
                break;
            case "2":
                tag = 2;
                break;
            case "3":
                tag = 3;
                break;
            case "4":
                tag = 4;
                break;
            case "5":
                tag = 5;
                break;
        }

        switch (tag) {
            case 0:
                tvl.setVisibility(View.GONE);
                tvr.setText("领取任务");
                tvr.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_light_green));
                break;
            case 1:
                tvl.setText("放弃任务");
                tvr.setText("提交任务");
                break;
            case 2:
                tvl.setVisibility(View.GONE);
                tvr.setText("审核中");
                // The colour is read through tvr's context but applied to llDoing.
                llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_CACACA));
                break;
            case 3:
                tvl.setVisibility(View.GONE);
                tvl.setText("放弃任务");
                tvr.setText("重新提交");
                break;
            case 4:
                tvl.setVisibility(View.GONE);
                tvr.setText("已完成");
                llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_00B4FF));
                break;
            case 5:
                tvl.setVisibility(View.GONE);
                tvr.setText("失败");
                llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_CACACA));
                break;
            default:
                break;
        }
    }

    /**
     * num is checked only for codes 0 and 1: a value above 0 shows 领取任务 on light green, while 0 or
     * a negative shows 报名数已满 on grey, so status "1" with num 0 gives 报名数已满.
     */
    public static void btnHallStatus(TextView tvl, TextView tvr, LinearLayout llDoing, String status, int num) {
        if (TextUtils.isEmpty(status))
            return;

        // Only tvl and tvr are reset to VISIBLE; llDoing is not, so once code 4 or 5 hides it, a
        // later call with another code on the same views leaves it hidden.
        tvl.setVisibility(View.VISIBLE);
        tvr.setVisibility(View.VISIBLE);

        int tag = -1;
        switch (status) {
            case "0":
                tag = 0;
                break;
            case "1":
                tag = 1;
                break;
            case "2":
                tag = 2;
                break;
            case "3":
                tag = 3;
                break;
            case "4":
                tag = 4;
                break;
            case "5":
                tag = 5;
                break;
        }

        // Codes 0 and 1 run identical branches, both driven by num.
        switch (tag) {
            case 0:
                tvl.setVisibility(View.GONE);
                if (num > 0) {
                    tvr.setText("领取任务");
                    llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_light_green));
                } else {
                    tvr.setText("报名数已满");
                    llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_CACACA));
                }
                break;
            case 1:
                tvl.setVisibility(View.GONE);
                if (num > 0) {
                    tvr.setText("领取任务");
                    llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_light_green));
                } else {
                    tvr.setText("报名数已满");
                    llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_CACACA));
                }
                break;
            case 2:
                tvl.setVisibility(View.GONE);
                tvr.setText("审核中");
                llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_CACACA));
                break;
            case 3:
                tvl.setVisibility(View.GONE);
                tvr.setText("重新提交");
                llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_light_green));
                break;
            case 4:
                tvl.setVisibility(View.GONE);
                llDoing.setVisibility(View.GONE);
                tvr.setText("重新开始");
                llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_light_green));
                break;
            case 5:
                tvl.setVisibility(View.GONE);
                llDoing.setVisibility(View.GONE);
                tvr.setText("已结束");
                llDoing.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_CACACA));
                break;
            default:
                break;
        }
    }

    /**
     * Only code 2 keeps both views shown, with the 通过 and 驳回 labels and their own background
     * colours; codes 0, 1, 3, 4 and 5 hide both, and unknown strings leave both visible with their
     * earlier text.
     */
    public static void btnApplyStatus(TextView tvl, TextView tvr, String status) {
        if (TextUtils.isEmpty(status))
            return;

        tvl.setVisibility(View.VISIBLE);
        tvr.setVisibility(View.VISIBLE);

        int tag = -1;
        switch (status) {
            case "0":
                tag = 0;
                break;
            case "1":
                tag = 1;
                break;
            case "2":
                tag = 2;
                break;
            case "3":
                tag = 3;
                break;
            case "4":
                tag = 4;
                break;
            case "5":
                tag = 5;
                break;
        }

        switch (tag) {
            case 0:
                tvl.setVisibility(View.GONE);
                tvr.setVisibility(View.GONE);
                break;
            case 1:
                tvl.setVisibility(View.GONE);
                tvr.setVisibility(View.GONE);
                tvl.setText("已通过");
                break;
            case 2:
                tvl.setText("通过");
                // tvl's colour is loaded through tvr's context, so both views are expected to
                // share one context.
                tvl.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_00B4FF));
                tvr.setText("驳回");
                tvr.setBackgroundColor(tvr.getContext().getResources().getColor(R.color.color_FFD200));
                break;
            case 3:
                tvl.setVisibility(View.GONE);
                tvr.setVisibility(View.GONE);
                break;
            case 4:
                tvl.setVisibility(View.GONE);
                tvr.setVisibility(View.GONE);
                break;
            case 5:
                tvl.setVisibility(View.GONE);
                tvr.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


}
