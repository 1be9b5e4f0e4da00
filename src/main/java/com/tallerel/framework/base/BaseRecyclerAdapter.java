/*
 * Keeps an in-memory list of items for a RecyclerView, with add, update, lookup and delete
 * helpers, page counting for paged loading, and per-row click dispatch. Items are matched by the
 * string id that subclasses supply through getItemId. Only clearDatas, refreshAllData and
 * showMoreData notify the view; after the other mutators the caller must notify it.
 * onBindViewHolder attaches the click handler, so subclasses that override it should call super.
 */
package com.tallerel.framework.base;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<M> mDatas;

    /**
     * Counts loaded pages: 0 before any load, 1 after refreshAllData, plus one for each non-empty
     * showMoreData.
     */
    private int mPageIndex = 0;

    private OnItemClickListener mListener;

    public BaseRecyclerAdapter() {
        mDatas = new ArrayList<M>();
    }

    public List<M> getDatas() {
        return mDatas;
    }

    public void addDatas(List<M> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
        }
    }

    public void addData(M data) {
        if (data != null) {
            mDatas.add(data);
        }
    }

    public void updateData(int index, M data) {
        if (mDatas != null && mDatas.size() > 0 && index > -1 && index < mDatas.size()) {
            mDatas.set(index, data);
        }
    }

    /**
     * Removes only the first item whose id matches and returns its former index, or -1 when none
     * matches; the view is not notified.
     */
    public int deleteDataById(String id) {
        int index = -1;
        if (mDatas != null && mDatas.size() > 0) {
            int length = mDatas.size();
            M data;
            for (int i = 0; i < length; i++) {
                data = mDatas.get(i);
                // TextUtils.equals treats two nulls as equal, so with the default getItemId and a
                // null id the first item matches.
                if (TextUtils.equals(getItemId(data), id)) {
                    mDatas.remove(data);
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public int getIndexById(String id) {
        int index = -1;
        if (mDatas != null && mDatas.size() > 0) {
            int length = mDatas.size();
            M data;
            for (int i = 0; i < length; i++) {
                data = mDatas.get(i);
                if (TextUtils.equals(getItemId(data), id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns null rather than throwing for any index outside 0 to size minus 1.
     */
    public M getDataAtIndex(int index) {
        if (mDatas != null && index >= 0 && index < mDatas.size()) {
            return mDatas.get(index);
        }
        return null;
    }

    public int getDataIndex(M data) {
        if (data != null) {
            return mDatas.indexOf(data);
        } else {
            return -1;
        }
    }

    public boolean deleteData(M data) {
        if (mDatas != null && data != null) {
            return mDatas.remove(data);
        }
        return false;

    }

    public void clearDatas() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    /**
     * Subclasses override this to give each item the id used by deleteDataById and getIndexById.
     */
    protected String getItemId(M data) {
        return null;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * Page after the current one: 0 before loading gives 1, and after a refresh (page 1) gives 2.
     */
    public int getNextPageIndex() {
        return mPageIndex + 1;
    }

    public void refreshAllData(List<M> datas) {
        // clearDatas already notifies once; the second notify below covers the added items.
        clearDatas();
        addDatas(datas);
        notifyDataSetChanged();
        mPageIndex = 1;
    }

    public void showMoreData(List<M> datas) {
        // An empty or null page leaves the list and page count unchanged, so getNextPageIndex
        // keeps returning the same page.
        if (datas != null && datas.size() > 0) {
            addDatas(datas);
            notifyDataSetChanged();
            mPageIndex++;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItemClickListener(holder.itemView, position);
    }

    protected void bindItemClickListener(View itemView, int position) {
        if (itemView != null) {
            // The position is fixed when the row is bound, but the item is looked up only when
            // clicked, so it reflects the list at click time.
            ItemOnClickListener listener = new ItemOnClickListener(this, mListener, position);
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * 设置 列对应的点击事件
     *
     * @param listener
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 点击 item 封装
     *
     * @param <M>
     */
    public interface OnItemClickListener<M> {
        public void onItemClicked(int clickItem, M item);
    }

    private static class ItemOnClickListener implements View.OnClickListener {

        private OnItemClickListener mListener;
        private int mPosition;
        private BaseRecyclerAdapter mBaseRecyclerAdapter;

        public ItemOnClickListener(BaseRecyclerAdapter baseRecyclerAdapter, OnItemClickListener listener, int position) {
            this.mBaseRecyclerAdapter = baseRecyclerAdapter;
            this.mListener = listener;
            this.mPosition = position;
        }

        public ItemOnClickListener(OnItemClickListener listener, int position) {
            this.mListener = listener;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getDataAtIndex gives null if the list has shrunk below the bound position since
                // the row was bound.
                mListener.onItemClicked(mPosition, mBaseRecyclerAdapter.getDataAtIndex(mPosition));
            }
        }
    }
}
