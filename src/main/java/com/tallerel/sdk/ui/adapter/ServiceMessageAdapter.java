/*
 * Lists service messages in a RecyclerView, each with a title, HTML-rendered content, and a jump
 * link shown only when the message has jump info. The link view holds its JumpInfo as a tag and
 * shares the listener from the constructor, so that listener reads the tag to act on the tapped
 * message.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.JumpInfo;
import com.tallerel.sdk.common.entity.MessageInfo;
import com.tallerel.sdk.ui.widget.LinkTextView;

public class ServiceMessageAdapter extends BaseRecyclerAdapter {

    private View.OnClickListener clickListener;

    public ServiceMessageAdapter(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutRes.xwItemServiceMsg, parent, false));
    }

    public void bindHolder(MessageViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The item is used without a null check, so every index must hold a MessageInfo.
        MessageInfo messageInfo = (MessageInfo) getDataAtIndex(position);
        holder.tvTitle.setText(messageInfo.getTitle());
        // Empty content clears the text, so a recycled holder does not keep an earlier message's.
        if (!TextUtils.isEmpty(messageInfo.getContent())) {
            // Html.fromHtml parses the content as HTML, so tags such as <b> appear as styling
            // rather than as literal text.
            holder.tvContent.setText(Html.fromHtml(messageInfo.getContent()));
        } else {
            holder.tvContent.setText("");
        }
        JumpInfo jumpInfo = messageInfo.getJumpInfo();
        // The separator and the link are shown or hidden together. The tag and listener are
        // replaced only when jump info is present, and a hidden link cannot be tapped.
        if (jumpInfo != null) {
            holder.layoutJump.setVisibility(View.VISIBLE);
            holder.tvJump.setVisibility(View.VISIBLE);
            holder.tvJump.setTag(jumpInfo);
            holder.tvJump.setOnClickListener(clickListener);
        } else {
            holder.layoutJump.setVisibility(View.GONE);
            holder.tvJump.setVisibility(View.GONE);
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private LinkTextView tvContent;
        private View layoutJump;
        private TextView tvJump;

        MessageViewHolder(View itemView) {
            super(itemView);
            // The title is bound to the view with the time id, and the content to the one with the
            // message id.
            tvTitle = itemView.findViewById(ResourceIds.IdRes.xwTvTime);
            tvContent = itemView.findViewById(ResourceIds.IdRes.xwTvMsg);
            layoutJump = itemView.findViewById(ResourceIds.IdRes.xwViewLine);
            tvJump = itemView.findViewById(ResourceIds.IdRes.xwTvDetail);
        }
    }
}
