/*
 * One-to-one chat screen with the user named by the "toChatId" extra. It gets or creates that
 * single conversation, shows its messages through OnlineChatListAdapter, sends text typed in the
 * emoticon keyboard bar, and sends images picked from the gallery or taken with the camera.
 * from_id and mConv must be set in onCreate before initView, because the adapter is built with
 * them. The activity is registered for SDK events after the adapter exists and is unregistered in
 * onDestroy. Image results return through onActivityResult with code 99 for the picker and 88 for
 * the camera, and a camera permission answer returns with code 1100 through
 * onRequestPermissionsResult.
 */
package com.norrenor.cc.module.activity.job;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.norrenor.cc.R;
import com.norrenor.cc.component.chat_list.DropDownListView;
import com.norrenor.cc.component.chat_list.SimpleUserdefEmoticonsKeyBoard;
import com.norrenor.cc.helper.DialogHelper;
import com.norrenor.cc.helper.UILLoader;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.OnlineChatListAdapter;
import com.norrenor.cc.utils.FileUtils;
import com.norrenor.cc.utils.GFLog;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class OnLineChatActivity extends CommonActivity {
    @BindView(R.id.lv_chat)
    DropDownListView lvChat;
    @BindView(R.id.uploadmore)
    SwipeRefreshLayout uploadmore;
    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard ekBar;
    /**
     * Reused buffer for load_data: it is cleared, refilled with every message of the conversation,
     * then given to the adapter with setmData.
     */
    private List<Message> chatlists = new ArrayList<>();
    private OnlineChatListAdapter myChattingAdapter;
    /**
     * Holds the bottom sheet built by the latest showivDialog call; each call makes a new dialog
     * and overwrites this field.
     */
    private Dialog mShareDialog;
    /**
     * Request code for asking for camera and storage permissions together;
     * onRequestPermissionsResult acts only on this code.
     */
    private static final int REQUEST_PERMISSION_CODE = 1100;
    /**
     * Target file for the camera capture, set in takePhoto and read again when the result with
     * code 88 arrives.
     */
    private File filePhoto;
    private Uri mUri;
    /**
     * Peer user name from the "toChatId" extra; incoming and offline messages are shown only when
     * their sender's user name equals it.
     */
    private String from_id;
    /**
     * Stays null when the extra is missing or empty; send_content then refuses to send, and
     * load_data leaves the adapter untouched.
     */
    private Conversation mConv;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_chat);
        ButterKnife.bind(this);
        enableTitleDelegate();

        from_id = getStringExtra("toChatId");
        if (!TextUtils.isEmpty(from_id)) {
            // Looks up the existing single conversation with this peer (null app key) and creates
            // one if none exists yet.
            mConv = JMessageClient.getSingleConversation(from_id, null);
            if (null == mConv) {
                mConv = Conversation.createSingleConversation(from_id, null);

            }
        }
        title = getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            getTitleDelegate().setTitle(!TextUtils.isEmpty(title)?title:"--");
        }


        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView runs before the event receiver is registered, so any event handler that reaches
        // the adapter finds it already built.
        initView();
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void initView() {

        myChattingAdapter = new OnlineChatListAdapter(this, from_id, mConv);
        myChattingAdapter.setRowEventListener(new OnlineChatListAdapter.rowEventListener() {
            @Override
            public void delRow(int position) {
                // The message is taken at tap time. Confirming deletes it from the SDK
                // conversation by id and then from the adapter's list; cancelling does nothing.
                final Message msg = myChattingAdapter.getItem(position);
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setDialogClickLis(new DialogHelper.DialogClickLis() {
                    @Override
                    public void PositiveClick() {
                        mConv.deleteMessage(msg.getId());
                        myChattingAdapter.delMsgRetract(msg);
                    }

                    @Override
                    public void CancelClick() {

                    }
                });
                dialogHelper.showNormalDialog(OnLineChatActivity.this, "你确定要删除这条记录吗？");

            }
        });
        lvChat.setAdapter(myChattingAdapter);


        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // As soon as the user starts dragging the list, the keyboard bar is reset.
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ekBar.reset();
                        break;

                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        scrollToBottom();

        myChattingAdapter.notifyDataSetChanged();

        // A pull-down reloads the whole conversation through load_data.
        uploadmore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load_data();
            }
        });

        initEmoticonsKeyBoardBar();

    }

    /**
     * Wires the keyboard bar. A resize of the input box and the opening of the function panel both
     * scroll the chat to the bottom. The text watcher switches between the send and multimedia
     * buttons, gaining focus stretches the bar's view height, and the send button sends then
     * scrolls.
     */
    private void initEmoticonsKeyBoardBar() {
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        ekBar.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                scrollToBottom();
            }

            @Override
            public void OnFuncClose() {

            }
        });
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Before each edit only the send button shows; afterTextChanged then sets the
                // final state.
                ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
                ekBar.getBtnSend().setVisibility(View.VISIBLE);
                ekBar.getBtnMultimedia().setVisibility(View.GONE);
                GFLog.getInstance().i("ffff1" + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                GFLog.getInstance().i("ffff2" + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                GFLog.getInstance().i("ffff3" + editable.toString());
                ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
                // Non-empty text leaves only the send button visible; empty text shows both
                // buttons. Deleting the last character, or the clear in send_content, gives "" and
                // so shows both.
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
                    ekBar.setViewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending comes first so the scroll runs after the new message is added to the
                // list.
                send_content();
                scrollToBottom();
            }
        });

        // Tapping the keyboard's multimedia button opens the bottom sheet for choosing or taking a photo.
        ekBar.getBtnMultimedia().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showivDialog();
            }
        });
    }

    /**
     * Builds a new full-width bottom dialog from lay_share on each call. It has three actions:
     * gallery pick, camera capture and cancel, and each action dismisses the dialog.
     */
    public void showivDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        View view = View.inflate(this, R.layout.lay_share, null);
        view.findViewById(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker for at most one image, with a camera tile and no videos; the
                // chosen path comes back in onActivityResult with code 99 under "selectItems".
                ImagePicker.getInstance().
                        setTitle("选择图片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(1)
                        .setImageLoader(new UILLoader())
                        .start(OnLineChatActivity.this, 99);
                if (null != mShareDialog && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }

            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and later, capture needs both camera and storage permission. If either
                // is missing, both are requested with code 1100, and takePhoto runs later from
                // onRequestPermissionsResult. Older versions capture directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 从6.0起，用到敏感权限需要动态申请
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        requestPermissions(Manifest.permission.CAMERA, REQUEST_PERMISSION_CODE);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                if (null != mShareDialog && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });


        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mShareDialog && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    /**
     * Returns true only when the given permission and WRITE_EXTERNAL_STORAGE are both granted;
     * either one missing gives false.
     */
    public boolean checkPermission(String permission) {
        boolean haveCameraPermission = false;
        if (ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED) {
            haveCameraPermission = true;
        }

        boolean haveWritePermission = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            haveWritePermission = true;
        }

        // 权限判断
        if (haveCameraPermission && haveWritePermission) {
            return true;
        }
        return false;
    }

    /**
     * Always asks for the given permission plus WRITE_EXTERNAL_STORAGE in one request. It calls
     * Activity.requestPermissions(String[], int), which exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode) {
        requestPermissions(new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                rqcode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ends true only if every entry is granted. For example, [GRANTED, DENIED] sets true and
        // then false before the break. An empty grantResults leaves it false, so the toast is
        // shown.
        boolean allowAllPermission = false;
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allowAllPermission = false;
                        break;
                    }
                    allowAllPermission = true;
                }
                if (allowAllPermission) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
                }
        }
    }

    private void takePhoto() {
        // The photo is saved as <current millis>.jpg under
        // FileUtils.SAVE_SCEENSHORT_VIDEO/images/, and missing parent folders are created first.
        String path = FileUtils.SAVE_SCEENSHORT_VIDEO + File.separator + "images" + File.separator;
        filePhoto = new File(path, System.currentTimeMillis() + ".jpg");
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            mUri = FileProvider.getUriForFile(OnLineChatActivity.this,
                    "com.norrenor.cc",
                    filePhoto);
        } else {
            mUri = Uri.fromFile(filePhoto);
        }

        // EXTRA_OUTPUT makes the camera write the full image into filePhoto; the result returns
        // with code 88.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, 88);
    }

    /**
     * Rejects empty text and a null conversation with a toast. Otherwise it creates a text message
     * from the user's own name, sends it through the SDK, appends it to the adapter, and clears
     * the input.
     */
    private void send_content() {
        if (TextUtils.isEmpty(ekBar.getEtChat().getText().toString())) {
            showToast("发送内容不能为空");
            return;
        }

        if (mConv == null) {
            showToast("信息发送失败");
            return;
        }
        TextContent content = new TextContent(ekBar.getEtChat().getText().toString());
        Message message = mConv.createSendMessage(content, JMessageClient.getMyInfo().getUserName());
        JMessageClient.sendMessage(message);
        myChattingAdapter.addMsgFromReceiptToList(message);
        ekBar.getEtChat().setText("");
    }

    /**
     * The selection is posted so it runs after the layout pass requested just before, once newly
     * added rows are measured.
     */
    private void scrollToBottom() {
        lvChat.requestLayout();
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.setSelection(lvChat.getBottom());
            }
        });
    }

    /**
     * Stops the refresh spinner at once, then replaces the shown messages with everything the
     * conversation holds. With no conversation, the buffer is cleared but the adapter is not
     * updated.
     */
    private void load_data() {
        uploadmore.setRefreshing(false);
        chatlists.clear();
        if (mConv != null) {
            chatlists.addAll(mConv.getAllMessage());
            myChattingAdapter.setmData(chatlists);
            myChattingAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 88 is the camera capture and code 99 is the picker. Both build an ImageContent
        // asynchronously; on status 0 they create a send message in this conversation and pass its
        // id to the adapter through setSendMsgs.
        switch (requestCode) {
            case 88:
                // The camera result is judged by whether the output file exists, not by
                // resultCode, so a capture that wrote no file is skipped.
                if (filePhoto!=null&&filePhoto.exists()){
                    Log.i("111111111004",filePhoto.toString());
                    ImageContent.createImageContentAsync(filePhoto, new ImageContent.CreateImageContentCallback() {
                        @Override
                        public void gotResult(int i, String s, ImageContent imageContent) {
                            if (i == 0) {
                                Message msg = mConv.createSendMessage(imageContent, JMessageClient.getMyInfo().getUserName());
                                myChattingAdapter.setSendMsgs(msg.getId());
                            }
                        }
                    });
                }

                break;
            case 99:
                // No intent data or an empty selection returns without sending. Only the first
                // path is used, which matches the picker's limit of one image.
                if (null == data) {
                    return;
                }
                ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
                if (null == imagePaths || imagePaths.size() == 0) {
                    return;
                }
                try {
                    File file = new File(imagePaths.get(0));
                    if (file.exists()) {
                        Log.i("111111111004",file.toString());
                        ImageContent.createImageContentAsync(file, new ImageContent.CreateImageContentCallback() {
                            @Override
                            public void gotResult(int i, String s, ImageContent imageContent) {
                                if (i == 0) {
                                    Message msg = mConv.createSendMessage(imageContent, JMessageClient.getMyInfo().getUserName());
                                    myChattingAdapter.setSendMsgs(msg.getId());
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
                break;
        }

    }

    /**
     * A notification-type message is deleted from the conversation and, on the UI thread, from the
     * adapter. Any other message is handled on the UI thread, and only when it comes from this
     * chat's peer.
     */
    public void onEvent(final MessageEvent event) {

        Log.i("11111111112", event.getResponseDesc());
        Message message = event.getMessage();
        if (message.getContentType() == ContentType.eventNotification) {
            mConv.deleteMessage(message.getId());
            runOnUiThread(new Runnable() {
                public void run() {
                    myChattingAdapter.removeMessage(message);
                    myChattingAdapter.notifyDataSetChanged();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    // 刷新界面
                    if (message.getTargetType() == ConversationType.single) {
                        UserInfo userInfo = (UserInfo) message.getTargetInfo();
                        String targetId = userInfo.getUserName();
                        userInfo.getAppKey();
                        // Only messages whose sender's user name is this chat's peer reach the
                        // list.
                        if (targetId.equals(from_id)) {
                            Message lastMsg = myChattingAdapter.getLastMsg();//当前最后一条消息
                            // A message whose id equals the adapter's current last message is only
                            // redrawn, not appended a second time. Any other message is appended.
                            if (lastMsg != null && (message.getId() == lastMsg.getId() || message.getContentType() == ContentType.eventNotification)) {
                                myChattingAdapter.notifyDataSetChanged();
                            } else {
                                myChattingAdapter.addMsgToList(message);
                            }

                        }

                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so no SDK events reach this activity
        // after it is destroyed.
        JMessageClient.unregisterEventReceiver(this);
    }

    /**
     * JMessage calls onEventMainThread handlers on the main thread, so the retracted message is
     * removed from the adapter directly, without runOnUiThread.
     */
    public void onEventMainThread(MessageRetractEvent event) {
        Message retractedMessage = event.getRetractedMessage();
        myChattingAdapter.delMsgRetract(retractedMessage);
    }

    //离线消息
    public void onEvent(final OfflineMessageEvent event) {
        // An offline batch is appended in one call, but only for a single conversation whose peer
        // user name equals from_id and only when the batch is non-empty.
        Conversation conv = event.getConversation();
        if (conv.getType().equals(ConversationType.single)) {
            UserInfo userInfo = (UserInfo) conv.getTargetInfo();
            String targetId = userInfo.getUserName();
            userInfo.getAppKey();
            if (targetId.equals(from_id)) {
                List<Message> singleOfflineMsgList = event.getOfflineMessageList();
                if (singleOfflineMsgList != null && singleOfflineMsgList.size() > 0) {
                    myChattingAdapter.addMsgListToList(singleOfflineMsgList);
                }
            }
        }


    }
}
