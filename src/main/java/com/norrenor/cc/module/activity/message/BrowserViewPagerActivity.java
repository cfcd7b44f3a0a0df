/*
 * Collects the local paths of the image messages in the single conversation with targetId, in the
 * order the conversation returns them, and pages through them with PreViewPicAdapter. The message
 * whose id equals msgId sets the start page; if none matches, paging starts at 0.
 */
package com.norrenor.cc.module.activity.message;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.norrenor.cc.R;
import com.norrenor.cc.component.ImgBrowserViewPager;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.PreViewPicAdapter;

import java.util.ArrayList;

/**
 * Browses the pictures of the chat with the "targetId" extra, opened at the picture message
 * "msgId". The original-picture and selection controls of the layout belong to picking pictures
 * to send and stay hidden while browsing.
 */
public class BrowserViewPagerActivity extends CommonActivity {

    @BindView(R.id.img_browser_viewpager)
    ImgBrowserViewPager mViewPager;
    @BindView(R.id.load_image_btn)
    Button mLoadBtn;
    @BindView(R.id.origin_picture_cb)
    CheckBox mOriginPictureCb;
    @BindView(R.id.total_size_tv)
    TextView mTotalSizeTv;
    @BindView(R.id.picture_selected_cb)
    CheckBox mPictureSelectedCb;
    private ArrayList<String> mPaths = new ArrayList<>();
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_view_pager);
        ButterKnife.bind(this);
        int msgId = getIntent().getIntExtra("msgId", 0);
        // When no conversation is found the path list stays empty, so the pager opens with no
        // pages.
        Conversation conv = JMessageClient.getSingleConversation(getStringExtra("targetId"), null);
        if (conv != null) {
            for (Message msg : conv.getAllMessage()) {
                // Only image messages are counted, so text messages between pictures don't shift
                // the page indices.
                if (msg.getContentType() == ContentType.image) {
                    if (msg.getId() == msgId) {
                        // The index is taken before the add, so it is the slot the matching path
                        // is about to fill; with two images already collected it is 2.
                        mPosition = mPaths.size();
                    }
                    mPaths.add(((ImageContent) msg.getContent()).getLocalPath());
                }
            }
        }
        initView();
    }

    @Override
    public void initView() {
        mViewPager.setAdapter(new PreViewPicAdapter(this, mPaths));
        mViewPager.setCurrentItem(mPosition);
    }
}
