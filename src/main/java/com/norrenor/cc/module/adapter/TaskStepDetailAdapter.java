/*
 * Binds each TaskStepData to a row inflated from the caller's layoutId and reports taps to an
 * optional OnItemClickListener. A step's type picks its title suffix and whether the proof block
 * shows. The thumb and content strings become image addresses through BaseApi.getImageService and
 * are loaded by ImageHelper. The list is only read here; viewing images and copying text are left
 * to the listener.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.http.BaseApi;

import java.util.List;

/**
 * Read-only task steps of the detail screens: the step text (copyable), the publisher's image and,
 * for a proof step (type "1"), the taker's proof image. The row layout is the caller's:
 * view_explain1 for the taker, view_send_detail for the publisher and the reviewer.
 */
public class TaskStepDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TaskStepData> mList;
    /**
     * Whatever layout is passed must contain every id ItemViewHolder looks up, because binding
     * uses those views without null checks.
     */
    private int layoutId;

    public TaskStepDetailAdapter(Context context, List<TaskStepData> list, int layoutId) {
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
        // Only the exact string "1" marks a proof step; null, "0" or any other type is shown as an
        // illustrated instruction step.
        boolean proof = "1".equals(data.getType());
        // Step numbers count from 1: position 0 shows 步骤1, followed by the suffix for its type.
        h.tvTitle.setText("步骤" + (position + 1) + (proof ? "（完成凭证）" : "（图文说明）"));
        h.tvContent.setText(data.getDescription());
        // Both branches set visibility because holders are reused. Without the VISIBLE branch, a
        // row bound into a holder whose image was hidden would stay hidden.
        if (TextUtils.isEmpty(data.getThumb())) {
            h.ivImg.setVisibility(View.GONE);
        } else {
            h.ivImg.setVisibility(View.VISIBLE);
            ImageHelper.getInstance().display(h.ivImg, BaseApi.getImageService(data.getThumb()));
        }
        // The proof image below is still bound for non-proof rows, but the hidden block keeps it
        // off screen.
        h.llProof.setVisibility(proof ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(data.getContent())) {
            // With no proof image yet, the add-image placeholder is shown. This also replaces any
            // image left behind by a reused holder.
            h.ivProof.setImageResource(R.mipmap.icon_step_add_img);
        } else {
            ImageHelper.getInstance().display(h.ivProof, BaseApi.getImageService(data.getContent()));
        }
        h.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both image taps hand back the tapped ImageView with the position, so the
                // listener can show the image or replace it.
                if (mListener != null)
                    mListener.onItemClick(h.ivImg, position);
            }
        });
        h.ivProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onProofClick(h.ivProof, position);
            }
        });
        h.tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is the step captured at bind time; a null or empty description sends no
                // copy request.
                if (mListener != null && !TextUtils.isEmpty(data.getDescription()))
                    mListener.onCopy(v, data.getDescription());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        /** The publisher's step image was tapped. */
        void onItemClick(ImageView view, int position);

        /** The proof image of a proof step was tapped. */
        void onProofClick(ImageView view, int position);

        void onItemDelete(View v, int position);

        /** The step text's copy button was tapped; text is the step description. */
        void onCopy(View v, String text);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Looks up the row's views once per holder so each bind only sets values and visibility.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent;
        TextView tvCopy;
        ImageView ivImg;
        LinearLayout llProof;
        ImageView ivProof;

        public ItemViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvCopy = view.findViewById(R.id.tv_copy);
            ivImg = view.findViewById(R.id.iv_img);
            llProof = view.findViewById(R.id.ll_proof);
            ivProof = view.findViewById(R.id.iv_proof);
        }
    }
}
