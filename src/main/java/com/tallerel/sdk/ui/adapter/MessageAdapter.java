/*
 * Shows personal messages with a title, a time and content rendered from HTML. When a message
 * carries a JumpInfo, its content becomes clickable and gets a red link label at the end. Taps
 * reach the listener given to the constructor, with the JumpInfo as the view tag.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.JumpInfo;
import com.tallerel.sdk.common.entity.MessageInfo;
import com.tallerel.sdk.ui.widget.LinkTextView;

public class MessageAdapter extends BaseRecyclerAdapter {

  private View.OnClickListener jumpListener;

  public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(ResourceIds.LayoutRes.xwItemPersonalMsg, parent, false);
    return new MessageViewHolder(v);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((MessageViewHolder) holder, position);
  }

  public void bindHolder(MessageViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // Expects a non-null MessageInfo at each position.
    MessageInfo messageInfo = (MessageInfo) getDataAtIndex(position);
    holder.titleText.setText(messageInfo.getTitle());
    holder.timeText.setText(messageInfo.getTime());
    // A null content is shown as empty instead of failing in Html.fromHtml.
    String content = messageInfo.getContent() == null ? "" : messageInfo.getContent();
    JumpInfo jumpInfo = messageInfo.getJumpInfo();
    // The JumpInfo travels as the content view's tag, so the single shared listener knows which
    // jump to follow.
    if (jumpInfo != null) {
      holder.contentText.setClickable(true);
      holder.contentText.setTag(jumpInfo);
      holder.contentText.setOnClickListener(jumpListener);
      // The suffix is HTML markup appended before Html.fromHtml, so it renders as red text after
      // the message.
      content += " <font color='#c12727'>【点击查看】</font>";
    } else {
      // Only clickability is turned off here; a tag and listener set by an earlier bind stay on
      // the view.
      holder.contentText.setClickable(false);
    }
    // Content is parsed as HTML, so markup inside the message text is rendered rather than shown
    // literally.
    holder.contentText.setText(Html.fromHtml(content));
  }

  public MessageAdapter(View.OnClickListener jumpListener) {
    this.jumpListener = jumpListener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * Looks up all row views once; bindHolder uses the title, time and content views.
   */
  public class MessageViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout container;
    private TextView titleText;
    private TextView timeText;
    private LinkTextView contentText;
    private View divider;

    MessageViewHolder(View itemView) {
      super(itemView);
      container = (RelativeLayout) itemView.findViewById(ResourceIds.IdRes.xwRlContent);
      titleText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvName);
      timeText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvTime);
      contentText = (LinkTextView) itemView.findViewById(ResourceIds.IdRes.xwTvMsg);
      divider = itemView.findViewById(ResourceIds.IdRes.xwViewLine);
    }
  }
}
