/*
 * Binds announcement records to list rows, each showing a pinned badge, a new badge, a title and a
 * publish date. The base adapter holds the data. Both RecyclerView callbacks hand off to the typed
 * createHolder and bindHolder, so callers can work with AnnouncementViewHolder directly.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.AnnouncementInfo;

import java.text.SimpleDateFormat;

public class AnnouncementAdapter extends BaseRecyclerAdapter {

  /**
   * One formatter per adapter, reused on every bind instead of being rebuilt for each row.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

  public AnnouncementViewHolder createHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(ResourceIds.LayoutRes.xwItemAnnouncementList, parent, false);
    return new AnnouncementViewHolder(v);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((AnnouncementViewHolder) holder, position);
  }

  /**
   * Runs the base bind first, then fills the row only when the item at the position is non-null. A
   * null item leaves the recycled row showing whatever it showed before.
   */
  public void bindHolder(AnnouncementViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    AnnouncementInfo info = (AnnouncementInfo) getDataAtIndex(position);
    if (info != null) {
      // Only a flag of exactly 1 shows the badge. Any other value, such as 0 or 2, hides it with
      // GONE so it takes no space.
      holder.topTag.setVisibility(info.getIsTop() == 1 ? View.VISIBLE : View.GONE);
      holder.newTag.setVisibility(info.getIsNew() == 1 ? View.VISIBLE : View.GONE);
      // Concatenating with an empty string turns a null title into the literal text "null".
      holder.titleView.setText("" + info.getTitle());
      // publish time is in seconds
      holder.dateView.setText(dateFormat.format(info.getPublishTime() * 1000L));
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * Caches the four row views found once per inflated row, so binding needs no further lookups.
   */
  public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
    TextView newTag;
    TextView topTag;
    TextView titleView;
    TextView dateView;

    AnnouncementViewHolder(View itemView) {
      super(itemView);
      topTag = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvTop);
      titleView = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvTitle);
      newTag = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvNew);
      dateView = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvTime);
    }
  }
}
