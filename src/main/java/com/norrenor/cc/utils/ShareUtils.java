/*
 * Shows a share board with six custom buttons and routes each press by the button's keyword. The
 * four platform buttons share one static UMWeb, which shareShow builds from the url, title and
 * description, so shareShow must run before any platform helper. The QR button opens sUrl and the
 * copy button puts url on the clipboard. A platform share that reports a result goes through
 * umShareListener, which then calls uploadGift with the stored user id.
 */
package com.norrenor.cc.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtils {

    /**
     * Replaced on every shareShow call; the platform helpers read it rather than taking it as a
     * parameter.
     */
    private static UMWeb web;

    /**
     * url is the page that is shared and copied, sUrl is opened only by the QR button, image is
     * used only by the SINA share, and content is the text for the other platforms.
     */
    public static void shareShow(final Activity context, final String title, String des, final String url, final String content, final String sUrl, final String image) {
        web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(des);
        // The board shows its title, hides the page indicator and draws no shape behind the menu
        // icons.
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setTitleVisibility(true);
        shareBoardConfig.setIndicatorVisibility(false);
        // Each addButton takes the label, the keyword, and two icon names; the keyword is what
        // onclick switches on, so a new button needs a matching case below.
        new ShareAction(context)
                .addButton("微信朋友圈", "wxcirle", "icon_pengyouquan", "icon_pengyouquan")
                .addButton("微信好友", "wx", "icon_wechat", "icon_wechat")
                .addButton("QQ好友", "qq", "icon_qq", "icon_qq")
                .addButton("微博", "sina", "icon_weibo", "icon_weibo")
                .addButton("分享二维码", "scode", "icon_share_scode", "icon_weibo")
                .addButton("复制链接", "cplink", "icon_copy_link", "icon_weibo")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // A keyword with no case does nothing.
                        switch (snsPlatform.mKeyword) {
                            case "wxcirle":
                                shareWxCirle(context, content);
                                break;
                            case "wx":
                                shareWx(context, content);
                                break;
                            case "sina":
                                shareSina(context, content, image);
                                break;
                            case "qq":
                                shareQQ(context, content);
                                break;
                            case "scode":
                                // No share action runs here, so umShareListener is not called and
                                // no gift is uploaded.
                                NavigationHelper.getInstance().goHtml(sUrl);
                                break;
                            case "cplink":
                                // Copies url, not sUrl; like the QR button, this path bypasses
                                // umShareListener.
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(url);
                                AppUtil.showToast("链接已复制到剪贴板");
                                break;
                        }
                    }
                }).open(shareBoardConfig);
    }

    private static void shareWx(Activity context, String content) {
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                .withText(content)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    private static void shareWxCirle(Activity context, String content) {
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(content)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Uses image as the thumbnail when it is non-empty, otherwise a fixed image URL, and sends
     * only the web object.
     */
    private static void shareSina(Activity context, String content, String image) {
        UMImage thumb;
        if (!TextUtils.isEmpty(image)) {
            thumb = new UMImage(context, image);
        } else {
            thumb = new UMImage(context, "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
        }
        // The thumb is set on the shared web object, so it stays on it for later presses until
        // shareShow builds a new one.
        web.setThumb(thumb);
        new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    private static void shareQQ(Activity context, String content) {
        new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                .withText(content)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * uploadGift runs once, on the result of a completed share; an error or cancel calls nothing.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            GFLog.getInstance().i("UMShare-onStart" + share_media.getName());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            GFLog.getInstance().i("UMShare-onResult" + share_media.getName());
            uploadGift();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            GFLog.getInstance().i("UMShare-onError" + share_media.getName());

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            GFLog.getInstance().i("UMShare-onCancel" + share_media.getName());
        }
    };

    /**
     * Sends the id stored under key_userid; a success result is ignored and a failure is left to
     * the HttpCallBack base handling.
     */
    private static void uploadGift() {
        String uid = PreferencesHelper.find("key_userid", "");
        ReqUtil.api_upload_gift(uid, new HttpCallBack<String>() {
            @Override
            public void success(String o) {

            }

            @Override
            public boolean failure(int code, String msg) {
                return super.failure(code, msg);
            }
        });
    }

}
