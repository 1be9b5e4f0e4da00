/*
 * Shows red-paper detail rows as three text columns in a RecyclerView. Creating and binding
 * forward to the typed createHolder and bindHolder, and no click handling is set.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.RedPaperDetailInfo;

public class RedPaperDetailAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RedPaperDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RedPaperDetailViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RedPaperDetailViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutRes.xwItemRedPaperDetail, parent, false));
    }

    public void bindHolder(RedPaperDetailViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RedPaperDetailInfo data = (RedPaperDetailInfo) getDataAtIndex(position);
        if (data != null) {
            // Concatenating with "" turns each column value into a String, so a column of any type
            // can be set as the text.
            holder.tvFirst.setText("" + data.getFirstColumn());
            holder.tvSecond.setText("" + data.getSecondColumn());
            holder.tvThird.setText("" + data.getThirdColumn());
        }
    }

    /**
     * Looks up the three column views once per inflated row. The fields are package-visible so
     * bindHolder can reach them.
     */
    public class RedPaperDetailViewHolder extends RecyclerView.ViewHolder {

        TextView tvFirst;
        TextView tvSecond;
        TextView tvThird;

        RedPaperDetailViewHolder(View itemView) {
            super(itemView);
            tvFirst = itemView.findViewById(ResourceIds.IdRes.xwTv1);
            tvSecond = itemView.findViewById(ResourceIds.IdRes.xwTv2);
            tvThird = itemView.findViewById(ResourceIds.IdRes.xwTv3);
        }
    }
}
