/*
 * Runs a one-to-one IM chat between the signed-in user and a job's employer through the JMessage
 * client. onCreate reads the Job from the intent and sets up the back and complaint buttons. It
 * then asks the server for the employer's IM user name, and initView runs only when that answer
 * arrives. initView opens or creates the single conversation, builds the adapter and wires the
 * list, pull-down and keyboard. Sent messages go straight into the adapter, while a pull-down
 * reloads all stored messages of the conversation through chatlists. The activity registers itself
 * as a JMessage event receiver in onCreate and unregisters in onDestroy.
 */
package com.norrenor.cc.module.activity.job;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IMDataModel;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.component.chat_list.DropDownListView;
import com.norrenor.cc.component.chat_list.SimpleUserdefEmoticonsKeyBoard;
import com.norrenor.cc.helper.DialogHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.OnlineChatListAdapter;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.widget.EmoticonsEditText;

public class ChatPagesActivity extends CommonActivity {


    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.lv_chat)
    DropDownListView lvChat;
    @BindView(R.id.uploadmore)
    SwipeRefreshLayout uploadmore;
    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard ekBar;
    /**
     * Replaced in onCreate by the intent's Job. Its corp name, corp id and the object itself feed
     * the title, the IM lookup, the complaint screen and sign-up.
     */
    private Job mData = new Job();
    /**
     * Buffer handed to the adapter by load_data. It holds only the messages from the most recent
     * pull-down reload.
     */
    private List<Message> chatlists = new ArrayList<>();
    private OnlineChatListAdapter myChattingAdapter;

    /**
     * Stays null until initView runs with a non-empty from_id. send_content and load_data both
     * check for that.
     */
    private Conversation mConv;
    /**
     * from_id, the employer's IM user, selects the conversation; my_uid is the signed-in user.
     */
    private String from_id, my_uid = PreferencesHelper.find("key_userid", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pages);
        ButterKnife.bind(this);

        enableTitleDelegate();
        // Read before the title is set because the title is the job's corp name.
        mData = (Job) getIntent().getSerializableExtra("data");

        getTitleDelegate().setTitle(mData.getCorp_name());
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Complaint button with no icon (0). It passes the whole Job to the complaint screen.
        getTitleDelegate().enableMoreBtn("投诉", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.getInstance().goComplain(mData);
            }
        });
        // The employer's IM user is fetched before the conversation is opened.
        ReqUtil.api_login_im(mData.getCorp_id(), "corp", new HttpCallBack<IMDataModel>() {
            @Override
            public void success(IMDataModel result) {
                // initView is called only from here, so the chat list, adapter and keyboard are
                // wired only after this lookup succeeds.
                from_id = result.getIm_user();
                initView();
            }
        });

        //注册事件监听
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void initView() {
        //获取Conversation
        if (!TextUtils.isEmpty(from_id)) {
            // An existing local conversation with this user is reused, and a new one is created
            // only when none is found.
            mConv = JMessageClient.getSingleConversation(from_id, null);
            if (mConv == null) {
                mConv = Conversation.createSingleConversation(from_id, null);
            }

        }

        // The adapter receives from_id and the conversation. mConv is still null here if from_id
        // was empty.
        myChattingAdapter = new OnlineChatListAdapter(this, from_id, mConv);
        myChattingAdapter.setRowEventListener(new OnlineChatListAdapter.rowEventListener() {
            @Override
            public void delRow(final int position) {
                // The message is captured before the dialog opens, so the confirmation acts on
                // that same message object.
                final Message msg = myChattingAdapter.getItem(position);
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setDialogClickLis(new DialogHelper.DialogClickLis() {
                    @Override
                    public void PositiveClick() {
                        // The message is removed from the stored conversation first and then from
                        // the adapter's rows, so a later pull-down reload does not bring it back.
                        mConv.deleteMessage(msg.getId());
                        myChattingAdapter.delMsgRetract(msg);
                    }

                    @Override
                    public void CancelClick() {
                    }
                });
                dialogHelper.showNormalDialog(ChatPagesActivity.this, "你确定要删除这条记录吗？");
            }
        });
        lvChat.setAdapter(myChattingAdapter);


        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // A finger-drag on the list resets the keyboard bar. Fling and idle states are
                    // ignored.
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ekBar.reset();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //时刻保持listview在最后一行
        scrollToBottom();
        myChattingAdapter.notifyDataSetChanged();

        // A pull-down reloads every message of the conversation rather than an older page.
        uploadmore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load_data();
            }
        });
        initEmoticonsKeyBoardBar();
    }

    private void initEmoticonsKeyBoardBar() {
        // When the input box grows or shrinks, the list is scrolled down again so the newest
        // message stays in view.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });

        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit first shows the send button and hides the multimedia button.
                // afterTextChanged then sets the final state.
                ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
                ekBar.getBtnSend().setVisibility(View.VISIBLE);
                ekBar.getBtnMultimedia().setVisibility(View.GONE);
                GFLog.getInstance().i("ffff1" + s);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                GFLog.getInstance().i("ffff2" + s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                GFLog.getInstance().i("ffff3" + editable.toString());
                ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
                // With non-empty text only send is shown. With empty text both the send and
                // multimedia buttons are visible.
                if (!TextUtils.isEmpty(editable.toString())) {
                    ekBar.getBtnSend().setVisibility(View.VISIBLE);
                    ekBar.getBtnMultimedia().setVisibility(View.GONE);
                } else {
                    ekBar.getBtnSend().setVisibility(View.VISIBLE);
                    ekBar.getBtnMultimedia().setVisibility(View.VISIBLE);
                }
            }
        });
        ekBar.getEtChat().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the input box sets the keyboard bar's height to MATCH_PARENT.
                    ekBar.setViewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling after sending keeps the message that send_content just added in view.
                send_content();
                scrollToBottom();
            }
        });

    }


    private void send_content() {

        // Empty input is checked before the conversation, so each case shows its own toast.
        if (TextUtils.isEmpty(ekBar.getEtChat().getText().toString())) {
            showToast("发送内容不能为空");
            return;
        }
        if (mConv == null) {
            showToast("信息发送失败");
            return;
        }
        TextContent content = new TextContent(ekBar.getEtChat().getText().toString());
        // The message is built in the conversation under the signed-in IM user's name. It is sent
        // and handed to the adapter's addMsgFromReceiptToList right away, without waiting for a
        // send result.
        final Message message = mConv.createSendMessage(content, JMessageClient.getMyInfo().getUserName());
        JMessageClient.sendMessage(message);
        myChattingAdapter.addMsgFromReceiptToList(message);
        // Clearing the box fires afterTextChanged with empty text, which makes the multimedia
        // button visible again.
        ekBar.getEtChat().setText("");

    }


    private void scrollToBottom() {
        // The selection is posted so it runs after the requested layout pass, once the list has
        // measured its rows.
        lvChat.requestLayout();
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.setSelection(lvChat.getBottom());
            }
        });
    }

    private void load_data() {
        // The spinner is stopped at once because getAllMessage reads the local conversation
        // synchronously.
        uploadmore.setRefreshing(false);
        chatlists.clear();
        // With no conversation open, chatlists is cleared but the adapter keeps its current rows.
        if (mConv != null) {
            chatlists.addAll(mConv.getAllMessage());
            myChattingAdapter.setmData(chatlists);
            myChattingAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventReceiver in onCreate, so the destroyed activity stops receiving
        // IM events.
        JMessageClient.unregisterEventReceiver(this);
    }

    @OnClick(R.id.tv_sign_up)
    public void onClick() {
        // The sign-up label opens the sign-up screen for the same Job.
        NavigationHelper.getInstance().goSignupDetail(mData);
    }
}
