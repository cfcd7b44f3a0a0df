package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.http.BaseApi;

import java.util.List;

/**
 * Editable task steps of the publish form (SendTaskActivity, ReturnSendTaskActivity): each row
 * shows the step's label, an input whose text is written back into the step's description, and
 * the step image (tap to pick one). The row's delete button asks the listener to remove the step.
 */
public class TaskStepAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TaskStepData> mList;
    private int layoutId;

    public TaskStepAdapter(Context context, List<TaskStepData> list, int layoutId) {
        this.context = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        TaskStepData data = mList.get(position);
        h.position = position;
        h.tvTitle.setText("步骤" + (position + 1) + (data.getTitle() == null ? "" : data.getTitle()));
        // The watcher writes to the step at h.position, so it is set to this row before the text
        // is filled in.
        h.etContent.setHint(data.getHint());
        h.etContent.setText(data.getDescription());
        if (TextUtils.isEmpty(data.getThumb())) {
            h.ivImg.setImageResource(R.mipmap.icon_step_add_img);
        } else {
            ImageHelper.getInstance().display(h.ivImg, BaseApi.getImageService(data.getThumb()));
        }
        h.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(h.ivImg, position);
            }
        });
        h.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemDelete(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        /** The step image was tapped: pick an image for the step at position. */
        void onItemClick(ImageView view, int position);

        /** The step's delete button was tapped. */
        void onItemDelete(View v, int position);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        EditText etContent;
        ImageView ivImg;
        TextView tvDelete;
        int position;

        public ItemViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            etContent = view.findViewById(R.id.et_content);
            ivImg = view.findViewById(R.id.iv_img);
            tvDelete = view.findViewById(R.id.tv_delete);
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (position < mList.size())
                        mList.get(position).setDescription(s.toString());
                }
            });
        }
    }
}
