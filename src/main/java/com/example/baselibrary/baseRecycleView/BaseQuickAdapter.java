/*
 * Generic RecyclerView adapter that lays positions out as an optional header block, then one row
 * per data item, then an optional footer block. Headers and the footer each live in one wrapping
 * vertical LinearLayout, so each block counts as a single position however many views it holds.
 * Row types and layouts come from the MultiTypeDelegate, which must be set before rows are
 * created. Subclasses fill each row in convert, and row clicks are reported with header-free data
 * indices.
 */
package com.example.baselibrary.baseRecycleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.baseRecycleView.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：数据行由 MultiTypeDelegate 给出类型和布局，交给 convert 填充；
 * 头部（addHeaderView）在最前，尾部（setFooterView）在最后。
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types for the header and footer blocks. A MultiTypeDelegate must not return these
     * values for data rows, or those rows would be created and bound as header or footer.
     */
    private static final int HEADER_VIEW = 0x00000111;
    private static final int FOOTER_VIEW = 0x00000333;

    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemChildClickListener {
        /**
         * @param position 数据下标（不含头部）
         */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(List<T> data) {
        // A null list is replaced by an empty one, so getItemCount and getItemViewType never see
        // null.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        // The wrapper is created with the first header's context. Later headers are appended below
        // earlier ones in the same block.
        if (mHeaderLayout == null) {
            mHeaderLayout = newWrapLayout(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newWrapLayout(footer);
        }
        // Unlike the header block, the footer block holds only one view: a new footer replaces the
        // old one.
        mFooterLayout.removeAllViews();
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout newWrapLayout(View view) {
        LinearLayout layout = new LinearLayout(view.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        this.mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    /**
     * 点击数据行时回调
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    private int getHeaderLayoutCount() {
        // The header block counts as one position when it exists, not one per added header view.
        return mHeaderLayout == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: header present, 3 data items and no footer gives 1 + 3 + 0 = 4 positions.
        return getHeaderLayoutCount() + mData.size() + (mFooterLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header: position 0 gives index -1, so HEADER_VIEW. Positions 1 to size
        // map to data 0 to size-1, and position size+1 gives FOOTER_VIEW.
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (index >= mData.size()) {
            return FOOTER_VIEW;
        }
        // Requires setMultiTypeDelegate to have been called first; with no delegate this line
        // throws.
        return mMultiTypeDelegate.getDefItemViewType(mData.get(index));
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            return createBaseViewHolder(mHeaderLayout);
        }
        if (viewType == FOOTER_VIEW) {
            return createBaseViewHolder(mFooterLayout);
        }
        // The data row layout is looked up by view type among the layouts registered in the
        // delegate.
        final K holder = createBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(mMultiTypeDelegate.getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it stays correct
                // after items move. Subtracting the header count turns it into a data index. A
                // negative result, such as NO_POSITION (-1) minus 1, suppresses the callback.
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                if (mOnItemChildClickListener != null && position >= 0) {
                    mOnItemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // This cast only holds when K is BaseViewHolder itself; subclasses declaring a narrower K
        // must override this method.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Header and footer blocks carry their own views, so only data rows are bound. The
        // position is shifted back by the header count to index mData.
        int type = holder.getItemViewType();
        if (type != HEADER_VIEW && type != FOOTER_VIEW) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }
}
