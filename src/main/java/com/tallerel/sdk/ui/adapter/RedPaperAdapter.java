/*
 * Renders red-paper entries in a RecyclerView. Each row has an icon, a title, a description and an
 * action button styled by the entry's state. onCreateViewHolder and onBindViewHolder forward to
 * the typed createHolder and bindHolder. Every action button carries its row position as a tag and
 * shares the listener given to the constructor, so that listener reads the tag to learn which row
 * was tapped.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.RedPaperInfo;

public class RedPaperAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by every row's action button. The view it receives holds that row's position as an
     * Integer tag.
     */
    private View.OnClickListener clickListener;
    private ImageLoader imageLoader;

    public RedPaperAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        imageLoader = new ImageLoader();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RedPaperViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RedPaperViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RedPaperViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutRes.xwItemRedPaper, parent, false));
    }

    public void bindHolder(RedPaperViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RedPaperInfo data = (RedPaperInfo) getDataAtIndex(position);
        // A row whose item is null gets no binding beyond what the base class does.
        if (data != null) {
            // The same drawable is passed for both fallback slots of the image loader, while the
            // icon comes from the item.
            imageLoader.display(holder.ivIcon, ResourceIds.DrawableRes.xwIcRedPaper,
                    ResourceIds.DrawableRes.xwIcRedPaper, data.getIcon());
            holder.tvTitle.setText(data.getTitle());
            holder.tvSubtitle.setText(data.getDescribe());
            // State 1 gets the can-receive background, 0 the incomplete one, and any other value
            // the received one. Only state 0 uses red text; all other states use white. For
            // example, state 2 gives the received background with white text.
            int state = data.getState();
            holder.tvAction.setBackgroundResource(state == 1 ? ResourceIds.DrawableRes.xwBgReceiveRedPaperCanReceive
                    : (state == 0 ? ResourceIds.DrawableRes.xwBgReceiveRedPaperIncomplete
                    : ResourceIds.DrawableRes.xwBgReceiveRedPaperHasReceived));
            holder.tvAction.setTextColor(holder.tvAction.getResources().getColor(
                    state == 0
                            ? ResourceIds.ColorRes.xwRedPaperRed
                            : ResourceIds.ColorRes.xwCommonWhite));
            holder.tvAction.setText(data.getStateStr());
            // The position is stored as it is at bind time, so the listener sees the index from
            // the most recent bind of this holder.
            holder.tvAction.setTag(position);
            holder.tvAction.setOnClickListener(clickListener);
        }
    }

    public class RedPaperViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvAction;

        RedPaperViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(ResourceIds.IdRes.xwIv);
            tvTitle = itemView.findViewById(ResourceIds.IdRes.xwTvTitle);
            tvSubtitle = itemView.findViewById(ResourceIds.IdRes.xwTvContent);
            tvAction = itemView.findViewById(ResourceIds.IdRes.xwTvReceive);
        }
    }
}
