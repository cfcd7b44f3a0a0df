/*
 * Shows the signed-in user's system notices in a pull-to-refresh list and sends a tapped notice to
 * the screen for its type. onCreate binds the views, then initView reads the user id and attaches
 * the adapter, and only then does load_data send the request. The request and its callback use
 * that id and adapter, so this order is required. Each pull reruns the same request.
 */
package com.norrenor.cc.module.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.SystemMsgData;
import com.norrenor.cc.bean.SystemMsgDatas;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.SystemMsgAdapter;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends CommonActivity {

  /**
   * Empty starting list for the adapter; loads replace it through setmData rather than filling it.
   */
  private List<SystemMsgData> chatlists = new ArrayList<>();
  @BindView(R.id.uploadmore)
  SwipeRefreshLayout uploadmore;
  @BindView(R.id.lv_chat)
  ListView lv_chat;
  private SystemMsgAdapter myChattingAdapter;
  private int pages = 1;
  /**
   * User id read from preferences in initView; empty string when none is saved.
   */
  private String uid;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_system_msg);
    ButterKnife.bind(this);
    enableTitleDelegate();
    getTitleDelegate().getmTitle().setTextColor(getResources().getColor(R.color.white));
    getTitleDelegate().setTitle("系统通知");
    getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SystemMsgActivity.this.finish();
      }
    });
    initView();
    load_data();
  }

  private void load_data() {
    // Each successful reply replaces the rows with the reply's own list, so repeated refreshes do
    // not pile up rows.
    ReqUtil.api_get_sys_msg(uid, pages, new HttpCallBack<SystemMsgDatas>() {
      @Override
      public void success(SystemMsgDatas result) {
        // Announces the 'refresh_notify' action to other receivers on every successful load.
        sendBroadcast(new Intent("refresh_notify"));
        uploadmore.setRefreshing(false);
        // The reply's resulte entries are appended to its aboutlist, which is created empty when
        // absent. For example, no aboutlist and three resulte entries gives three rows.
        if (result.getAboutlist() == null) result.setAboutlist(new ArrayList<SystemMsgData>());
        if (result.getResulte() != null) result.getAboutlist().addAll(result.getResulte());
        myChattingAdapter.setmData(result.getAboutlist());
        myChattingAdapter.notifyDataSetChanged();
      }

      @Override
      public boolean failure(int state, String msg) {
        // Shows the error and stops the spinner before the default handling decides the return
        // value.
        showToast(msg);
        uploadmore.setRefreshing(false);
        return super.failure(state, msg);
      }
    });
  }

  @Override
  public void initView() {
    uid = PreferencesHelper.find("key_userid", "");
    myChattingAdapter = new SystemMsgAdapter(this, "1", chatlists);
    lv_chat.setAdapter(myChattingAdapter);
    myChattingAdapter.notifyDataSetChanged();
    // Pulling down repeats the same page request; the spinner is stopped in either callback.
    uploadmore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        load_data();
      }
    });
    // Types '20' to '32' open task, task-list or support-chat screens, each with a fixed argument.
    myChattingAdapter.setOnItemClickListener(new SystemMsgAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Types are compared as strings; "23" does nothing on click, an unlisted type opens the detail list.
        switch (myChattingAdapter.getItem(position).getTypes()) {
          case "20":
            NavigationHelper.getInstance().goTaskApply(2);
            break;
          case "21":
            NavigationHelper.getInstance().goSendTaskList(1);
            break;
          case "22":
            NavigationHelper.getInstance().goSendTaskList(3);
            break;
          case "23":
            break;
          case "30":
            NavigationHelper.getInstance().goGetTask(2);
            break;
          case "31":
            NavigationHelper.getInstance().goGetTask(3);
            break;
          case "32":
            NavigationHelper.getInstance().goOnLineChat("im_service", "在线客服");
            break;
          default:
            startActivity(new Intent(SystemMsgActivity.this, SystemMsgDetailActivity.class));
        }
      }
    });
  }

  /**
   * Only forwards to the superclass; the list is not reloaded on resume.
   */
  @Override
  protected void onResume() {
    super.onResume();
  }
}
