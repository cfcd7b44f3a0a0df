// Stand-in for the UMeng share SDK (com.umeng.socialize): shows the share board; a share reports onStart, then onError "no app to share with".
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** icon names a mipmap or drawable of the app; the board shows showWord under it. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(showWord, keyword, icon));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /** Shows the added buttons in a bottom dialog; a click closes it and reports the button (buttons the app adds stand for no platform). */
    public void open(ShareBoardConfig config) {
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        if (config.titleVisible) {
            TextView title = new TextView(activity);
            title.setText("分享到");
            title.setTextColor(Color.DKGRAY);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        for (SnsPlatform p : buttons) {
            TextView item = new TextView(activity);
            item.setText(p.mShowWord);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setCompoundDrawablesWithIntrinsicBounds(0, iconOf(p.mIcon), 0, 0);
            if (config.menuItemBackgroundShape != ShareBoardConfig.BG_SHAPE_NONE) {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(Color.LTGRAY);
                item.setBackground(bg);
            }
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (boardListener != null) {
                    boardListener.onclick(p, null);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            grid.addView(item, lp);
        }
        root.addView(grid);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextColor(Color.DKGRAY);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        UMShareAPI.get(activity).boardShown(dialog);
        dialog.show();
    }

    private int iconOf(String name) {
        if (name == null) {
            return 0;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "mipmap", activity.getPackageName());
        return id != 0 ? id : res.getIdentifier(name, "drawable", activity.getPackageName());
    }

    private int dp(int v) {
        return Math.round(v * activity.getResources().getDisplayMetrics().density);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Nothing is shared: the listener hears onStart, then onError saying why (on the main thread). */
    public void share() {
        if (listener == null) {
            return;
        }
        String reason;
        if (!UMConfigure.getInitStatus()) {
            reason = "UMConfigure.init has not been called";
        } else if (!PlatformConfig.isConfigured(platform)) {
            reason = "no app key set for " + platform.getName();
        } else {
            reason = "没有安装可分享的应用 (" + platform.getName() + ")";
        }
        Throwable error = new Throwable(reason + ", not shared: " + (web != null ? web : text));
        SHARE_MEDIA media = platform;
        UMShareListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onStart(media);
            l.onError(media, error);
        });
    }
}
