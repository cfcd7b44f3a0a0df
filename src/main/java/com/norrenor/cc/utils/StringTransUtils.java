/*
 * Turns short numeric code strings from job data into Chinese display text and applies some of
 * them to views. Most methods compare the code with equals on the argument, so a null code throws
 * NullPointerException, while getText and showLocation check for empty input first. Unknown codes
 * fall back to a default label, an empty string, or leave the views as they were, depending on the
 * method.
 */
package com.norrenor.cc.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrenor.cc.R;

public class StringTransUtils {

    /**
     * Maps "1" to "5" to a pay-unit suffix (per hour, day, week, month, time); any other code
     * gives "--".
     */
    public static String showType(Context context, String type) {
        String jiesuan = "";
        if (type.equals("1")) {
            jiesuan = "元/小时";
        } else if (type.equals("2")) {
            jiesuan = "元/天";
        } else if (type.equals("3")) {
            jiesuan = "元/周";
        } else if (type.equals("4")) {
            jiesuan = "元/月";
        } else if (type.equals("5")) {
            jiesuan = "元/次";
        } else {
            jiesuan = "--";
        }

        return jiesuan;
    }

    /**
     * Maps "1" to "4" to a settlement period; unlike showType, an unknown code returns an empty
     * string.
     */
    public static String showJieSuan(Context context, String type) {
        String jiesuan = "";
        if (type.equals("1")) {
            jiesuan = "完工结";
        } else if (type.equals("2")) {
            jiesuan = "日结";
        } else if (type.equals("3")) {
            jiesuan = "周结";
        } else if (type.equals("4")) {
            jiesuan = "月结";
        }

        return jiesuan;
    }

    /**
     * Only "1" and "2" pick a sex; every other value, such as "0", gives the no-restriction label.
     */
    public static String showSex(Context context,String sex) {
        String strSex = "";
        if (sex.equals("1")) {
            strSex = "男";
        } else if (sex.equals("2")) {
            strSex = "女";
        } else {
            strSex = "男女不限";
        }

        return strSex;
    }

    /**
     * Codes "1", "6" and "8" share the purple background; "4", "7" or any other code leave the
     * text and background unchanged.
     */
    public static void showStatus(Context context, LinearLayout ll, TextView tv_status, String status) {

       if (status.equals("1")) {
           tv_status.setText("已报名");
           ll.setBackgroundResource(R.mipmap.icon_sign_bg_purple);

       } else if (status.equals("2")) {
           tv_status.setText("已录用");
           ll.setBackgroundResource(R.mipmap.icon_sign_bg_green);

       } else if (status.equals("3")) {
           tv_status.setText("已到岗");
           ll.setBackgroundResource(R.mipmap.icon_sign_bg_blue);

       } else if (status.equals("5")) {
           tv_status.setText("已完成");
           ll.setBackgroundResource(R.mipmap.icon_sign_bg_orange);

       } else if (status.equals("6")) {
           tv_status.setText("已取消");
           ll.setBackgroundResource(R.mipmap.icon_sign_bg_purple);

       } else if (status.equals("8")) {
           tv_status.setText("已拒绝");
           ll.setBackgroundResource(R.mipmap.icon_sign_bg_purple);
       }
    }

    public static void showStatus(Context context, TextView btn_right, String status) {
        // Made visible first so that "1" and "6" show the button even after an earlier call hid
        // it; other unmatched codes also leave it visible with its previous text.
        btn_right.setVisibility(View.VISIBLE);

        if (status.equals("1")) {
            btn_right.setText("取消报名");

        } else if (status.equals("2")) {
            btn_right.setVisibility(View.GONE);

        } else if (status.equals("3")) {
            btn_right.setVisibility(View.GONE);

        } else if (status.equals("5")) {
            btn_right.setVisibility(View.GONE);

        } else if (status.equals("6")) {
            btn_right.setText("已取消报名");

        } else if (status.equals("8")) {
            btn_right.setVisibility(View.GONE);
        }
    }

    /**
     * Parses content as HTML and returns only its text, with tags removed; null or empty gives "".
     */
    public static String getText(String content) {
        if (!TextUtils.isEmpty(content)) {
            return Html.fromHtml(content).toString();
        }
        return "";
    }

    /**
     * An empty cityName leaves the view untouched; otherwise the city is highlighted only when it
     * equals the value stored under key_location.
     */
    public static void showLocation(Context context, TextView tv_location, String cityName) {
        String geo = PreferencesHelper.find("key_location", "");
        if (!TextUtils.isEmpty(cityName)) {
            tv_location.setText(cityName);
            if (cityName.equals(geo)) {
                //与当前定位城市相同，高亮显示
                tv_location.setTextColor(context.getResources().getColor(R.color.color_light_green));
                tv_location.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_green_angle));
            } else {
                tv_location.setTextColor(context.getResources().getColor(R.color.color_text_2));
                tv_location.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_white_round));
            }
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric input.
     */
    public static String showNum(String strNum) {
        String strResult = "";

        int iNum = Integer.valueOf(strNum);
        if (iNum >= 10000) {
            // 达到1W
            int wNum = iNum / 10000;
            strResult = wNum + "万";
        } else {
            strResult = iNum + "";
        }
        return strResult;
    }



}
