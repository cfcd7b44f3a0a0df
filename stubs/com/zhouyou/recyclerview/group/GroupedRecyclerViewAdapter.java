// Stand-in for GroupedRecyclerViewAdapter (com.zhouyou.recyclerview.group): a RecyclerView adapter of groups, each an optional header, its children and an optional footer.
package com.zhouyou.recyclerview.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedRecyclerViewAdapter<T> extends RecyclerView.Adapter<HelperRecyclerViewHolder> {

    /** childData is the child's whole group. */
    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object childData);
    }

    private static final int TYPE_HEADER = 1, TYPE_FOOTER = 2, TYPE_CHILD = 3;

    protected Context mContext;
    private final List<T> mGroups;
    /**
     * Only child clicks are reported in this stub; the library's adapter also offers header and
     * footer click listeners.
     */
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public GroupedRecyclerViewAdapter(Context context, List<T> groups) {
        mContext = context;
        mGroups = groups != null ? groups : new ArrayList<T>();
    }

    public List<T> getGroups() {
        return mGroups;
    }

    public T getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, T item);

    public abstract void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, T item);

    public abstract void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, T item);

    private int rowsOf(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** Returns {view type, group, child} for an adapter position; child is -1 for headers and footers. */
    private int[] locate(int position) {
        for (int group = 0, count = getGroupCount(); group < count; group++) {
            int rows = rowsOf(group);
            if (position < rows) {
                if (hasHeader(group)) {
                    if (position == 0) return new int[]{TYPE_HEADER, group, -1};
                    position--;
                }
                if (position < getChildrenCount(group)) return new int[]{TYPE_CHILD, group, position};
                return new int[]{TYPE_FOOTER, group, -1};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("no group row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0, groups = getGroupCount(); group < groups; group++) count += rowsOf(group);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @NonNull
    @Override
    public HelperRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new HelperRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final HelperRecyclerViewHolder holder, int position) {
        int[] at = locate(position);
        final int group = at[1], child = at[2];
        final T item = getGroup(group);
        if (at[0] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group, item);
        } else if (at[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group, item);
        } else {
            onBindChildViewHolder(holder, group, child, item);
            holder.itemView.setOnClickListener(v -> {
                if (mOnChildClickListener != null)
                    mOnChildClickListener.onChildClick(this, holder, group, child, item);
            });
        }
    }
}
