/*
 * Builds the app's pop-up dialogs: a payment-method sheet for a task, a three-column task-type
 * picker, a list chooser that writes the pick into a TextView, and two centred text prompts. Each
 * show method inflates its own layout, wires click handlers, sets the window size and then shows
 * the dialog. Results go back through the small listener interfaces declared at the end. The
 * shared instance keeps the last tapped task type in a field, so that choice outlives the dialog
 * that made it. The payment sheet also starts loadData, whose network reply fills the balance and
 * tips text after the sheet is already visible.
 */
package com.norrenor.cc.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.bean.TaskSettingData;
import com.norrenor.cc.bean.TaskType;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.TaskTypeAdapter;
import com.zhouyou.recyclerview.XRecyclerView;

import java.text.DecimalFormat;
import java.util.List;

public class DialogUtils {
    /**
     * Shared instance, created on the first getInstance call and reused by every later one.
     */
    private static DialogUtils instance = null;
    /**
     * Last type tapped in showTypeDialog, and the value its confirm button reports. It starts as
     * an empty TaskType, so confirming without a tap reports that default. Because the singleton
     * lives on, a later dialog confirmed without a tap reports the earlier choice.
     */
    TaskType taskType = new TaskType();

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Fetches task settings for the user id stored under "key_userid", or an empty id if none is
     * stored, and fills the views in the success callback. The balance line falls back to the
     * zero-balance text when the result is null or its balance is empty. The tips text is replaced
     * only when a result arrives.
     */
    private void loadData(TextView tvBalance,TextView tvInfo) {
        String uid = PreferencesHelper.find("key_userid", "");
        ReqUtil.api_get_task_setting(uid, new HttpCallBack<TaskSettingData>() {
            @Override
            public void success(TaskSettingData result) {
                if(result!=null&&!TextUtils.isEmpty(result.getBalance())){
                    tvBalance.setText("余额支付(当前余额："+result.getBalance()+"元）");
                }else{
                    tvBalance.setText("余额支付(当前余额：0元）");
                }
                if(result!=null){
                    tvInfo.setText(result.getPay_tips());
                }

            }
        });
    }


    /**
     * Full-width bottom sheet for paying a task. The three option rows write a pay-type code into
     * data in place, and the button passes that same object to payNow. The button leaves the sheet
     * open; only an outside tap or back closes it.
     */
    public void showBottomDialog(Context context, SendTaskData data, OnBuyClickListener listener) {
        Dialog mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);

        View view = View.inflate(context, R.layout.layout_pay_task_dialog, null);
        //设置弹出框的内容
        window.setContentView(view);

        TextView tvAllPrice = view.findViewById(R.id.tv_all_price);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        final RadioButton payBalance = view.findViewById(R.id.pay_balance);
        LinearLayout payBalanceArea = view.findViewById(R.id.pay_balance_area);
        final RadioButton payWechat = view.findViewById(R.id.pay_wechat);
        LinearLayout payWechatArea = view.findViewById(R.id.pay_wechat_area);
        final RadioButton payAlipay = view.findViewById(R.id.pay_alipay);
        LinearLayout payAlipayArea = view.findViewById(R.id.pay_alipay_area);
        TextView btn = view.findViewById(R.id.btn);
        TextView tvBalance = view.findViewById(R.id.tv_balance);
        // Started before the local text is set and answered asynchronously, so the pay tips from
        // the reply overwrite the task requirement text set into tvInfo below.
        loadData(tvBalance,tvInfo);


        float single_price = data.getSingle_price();
        // Total is max_num parsed as an int times the single price; for example "5" and 1.2 give
        // 6.0, shown as "￥6.00". A max_num that is not an integer string makes Integer.valueOf
        // throw before the sheet is shown.
        float price = Integer.valueOf(data.getMax_num()) * single_price;
        tvAllPrice.setText("￥" + new DecimalFormat("0.00").format(price));
        tvInfo.setText(data.getTask_require());
        // Default code "1", the same one the second row sets. The codes are 0, 1 and 2 for the
        // three rows in order. Which radio button starts checked comes from the layout, not from
        // here.
        data.setPay_type("1");
        // Each row handler checks its own radio button and clears the other two by hand, so
        // exactly one stays checked, and then records that row's code.
        payBalanceArea.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payBalance.setChecked(true);
                        payWechat.setChecked(false);
                        payAlipay.setChecked(false);
                        data.setPay_type("0");
                    }
                });

        payWechatArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payBalance.setChecked(false);
                payWechat.setChecked(true);
                payAlipay.setChecked(false);
                data.setPay_type("1");
            }
        });
        payAlipayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payBalance.setChecked(false);
                payWechat.setChecked(false);
                payAlipay.setChecked(true);
                data.setPay_type("2");
            }
        });

        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.payNow(data);
                        }
                    }
                });


        // Applied after the content view is set, so the sheet spans the full width and its height
        // wraps the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }


    /**
     * Grid of task types in three columns. A tap marks only that item checked and stores it in the
     * taskType field. Confirm reports the field to the listener and dismisses; cancel only
     * dismisses. The checked flags are written onto the caller's list objects, so the selection
     * stays on them after the dialog closes.
     */
    public void showTypeDialog(Context context, List<TaskType> list, OnTypeClickListener listener) {
        Dialog mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);

        View view = View.inflate(context, R.layout.layout_task_type_dialog, null);
        XRecyclerView rv = view.findViewById(R.id.rv);
        GridLayoutManager manager = new GridLayoutManager(context, 3);//设置RecyclerView 布局
        rv.setLayoutManager(manager);
        TaskTypeAdapter adapter = new TaskTypeAdapter(context, list);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new TaskTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is used directly as a list index. The size check keeps an
                // empty or null list from being read.
                if(list!=null&&list.size()>0){
                    taskType = list.get(position);
                    // Example: four items and a tap at position 2 leave item 2 checked and items
                    // 0, 1 and 3 unchecked; notifyDataSetChanged then redraws every cell.
                    for(int i=0;i<list.size();i++){
                        if(i==position){
                            list.get(i).setChecked(true);
                        }else{
                            list.get(i).setChecked(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onTypeClick(taskType);
                }
                mShareDialog.dismiss();
            }
        });
        //设置弹出框的内容
        window.setContentView(view);




        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }


    /**
     * Item list dialog built from the TextView's own context. Picking an entry writes its label
     * into the TextView and passes its index as a string, so the third entry sends "2".
     */
    public void showChooseDialog(TextView textView, String title, String[] item, OnShowTextListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(textView.getContext());
        builder.setTitle(title);
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(item[which]);
                if(listener!=null){
                    listener.onShowText(which+"");
                }
            }
        });
        builder.show();
        WindowManager.LayoutParams params = builder.create().getWindow().getAttributes();
        params.width = 20;
        params.height = 20;
        builder.create().getWindow().setAttributes(params);
    }

    /**
     * Centred dialog 260dp wide. Outside taps do not close it, but back does. The field is
     * disabled, and content only sets its hint, so both buttons pass whatever text the layout
     * gives the field. A button whose label is empty is hidden.
     */
    public void showTestDialog(Context context, String title, String content, String btn_left, String btn_right, OnDialogListener listener) {
        Dialog mShareDialog = new Dialog(context);
        mShareDialog.setCanceledOnTouchOutside(false);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        View view = View.inflate(context, R.layout.dialog_test, null);
        final TextView etName = view.findViewById(R.id.et_name);
        etName.setEnabled(false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView btnL = view.findViewById(R.id.btn_left);
        TextView btnR = view.findViewById(R.id.btn_right);
        tv_title.setText(title);
        if (!TextUtils.isEmpty(content)) {
            etName.setHint(content);
        }
        if (!TextUtils.isEmpty(btn_left)) {
            btnL.setText(btn_left);
            btnL.setVisibility(View.VISIBLE);
        } else {
            btnL.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(btn_right)) {
            btnR.setText(btn_right);
            btnR.setVisibility(View.VISIBLE);
        } else {
            btnR.setVisibility(View.GONE);
        }

        // Returns false, so keyboard actions keep their default handling.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        // Dismisses only when a listener is set; with none, the button does nothing.
        btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et = etName.getText().toString();
                if (listener != null) {
                    listener.onLeft(et);
                    mShareDialog.dismiss();
                }
            }
        });
        btnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String et = etName.getText().toString();
                    listener.onRight(et);
                    mShareDialog.dismiss();
                }
            }
        });

        //设置弹出框的内容
        window.setContentView(view);
        window.setLayout(AppUtil.dipToPixels(260), WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }


    /**
     * Centred prompt, 260 by 145dp. Confirm, or Done on the keyboard, passes the typed text to
     * onShowText and dismisses. Cancel and outside taps only dismiss.
     */
    public void showEditextname(Context context, String title, String content, String btn_left, String btn_right, OnShowTextListener listener) {
        Dialog mShareDialog = new Dialog(context);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        View view = View.inflate(context, R.layout.dialog_change_name, null);
        final EditText etName = view.findViewById(R.id.et_name);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView btn_hide = view.findViewById(R.id.btn_cancel);
        TextView btn_sure = view.findViewById(R.id.btn_sure);
        tv_title.setText(title);
        etName.setHint(content);
        btn_hide.setText(btn_left);
        btn_sure.setText(btn_right);

        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. Returning false still lets the default handling
                // run afterwards.
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    listener.onShowText(v.getText().toString());
                    mShareDialog.dismiss();
                }
                return false;
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String et = etName.getText().toString();
                if (listener != null) {
                    listener.onShowText(et);
                    mShareDialog.dismiss();
                }
            }
        });
        btn_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });

        //设置弹出框的内容
        window.setContentView(view);
        window.setLayout(AppUtil.dipToPixels(260), AppUtil.dipToPixels(145));
        mShareDialog.show();


    }


    /**
     * Receives the same SendTaskData passed to showBottomDialog, with its pay type set by the row
     * last tapped.
     */
    public interface OnBuyClickListener {
        void payNow(SendTaskData data);
    }

    /**
     * Gets typed text from showEditextname, or the picked index as a string from showChooseDialog.
     */
    public interface OnShowTextListener {
        void onShowText(String text);
    }

    /**
     * Both callbacks get the current text of the disabled field in showTestDialog.
     */
    public interface OnDialogListener {
        void onLeft(String content);

        void onRight(String phone);
    }

    /**
     * Gets the taskType field as it stands when confirm is pressed.
     */
    public interface OnTypeClickListener {
        void onTypeClick(TaskType taskType);
    }
}
