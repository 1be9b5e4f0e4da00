/*
 * Shows gift packs as rows whose action button and detail area depend on the gift's status. Status
 * 1 shows an enabled claim button with a remaining-stock bar. Status 2 shows an enabled copy
 * button next to the gift code. Status 3 shows a disabled, gray-styled button with the stock bar.
 * The constructor's listener goes on every action button, with the row's GiftInfo as the view tag,
 * and createHolder stores the parent Context used for color lookups during binding.
 */
package com.tallerel.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.GiftInfo;

public class GiftAdapter extends BaseRecyclerAdapter {

  /**
   * Set in createHolder and needed by bindHolder, so a holder must exist before any bind.
   */
  private Context context;
  private View.OnClickListener buttonListener;
  /**
   * A single loader is created in the constructor and shared by all rows.
   */
  private ImageLoader imageLoader;

  public GiftViewHolder createHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View v = LayoutInflater.from(SdkManager.getAppContext())
        .inflate(ResourceIds.LayoutRes.xwItemGiftList, parent, false);
    return new GiftViewHolder(v);
  }

  public GiftAdapter(View.OnClickListener buttonListener) {
    this.buttonListener = buttonListener;
    this.imageLoader = new ImageLoader();
  }

  @Override protected String getItemId(Object item) {
    return getGiftId((GiftInfo) item);
  }

  /**
   * Returns the gift's own id; the item must be non-null.
   */
  protected String getGiftId(GiftInfo item) {
    return item.getId();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((GiftViewHolder) holder, position);
  }

  public void bindHolder(GiftViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    GiftInfo giftInfo = (GiftInfo) getDataAtIndex(position);
    // Both drawable arguments are the same default icon resource.
    imageLoader.display(holder.iconView, ResourceIds.DrawableRes.xwImgDefaultIcon, ResourceIds.DrawableRes.xwImgDefaultIcon, giftInfo.getIconUrl());
    holder.nameText.setText(giftInfo.getName());
    holder.subtitleText.setText(giftInfo.getContent());
    // Statuses other than 1, 2 and 3 change nothing in this switch, so the button and containers
    // keep their last bound state.
    switch (giftInfo.getStatus()) {
      case 1:
        holder.actionButton.setEnabled(true);
        holder.actionButton.setText("领取");
        holder.actionButton.setBackgroundResource(ResourceIds.DrawableRes.xwSelectorBgLoginBtn);
        holder.actionButton.setTextColor(
            context.getResources().getColorStateList(ResourceIds.ColorRes.xwCommonWhite));
        holder.copyContainer.setVisibility(View.GONE);
        holder.progressContainer.setVisibility(View.VISIBLE);
        // Computes remaining stock as a whole percentage of total: remain 30 of total 120 gives
        // 3000.0 / 120 = 25.0, which casts to 25 and shows as "25%". Because the division is
        // float, a total of 0 does not throw; it gives infinity, which the cast clamps to
        // Integer.MAX_VALUE, or NaN when remain is also 0, which casts to 0.
        int value = (int) (giftInfo.getRemain() * 100.0f / giftInfo.getTotal());
        holder.progressBar.setProgress(value);
        holder.progressText.setText(String.format("%d%%", value));
        break;
      // The copy state swaps the progress area for the code area and shows the gift's code.
      case 2:
        holder.actionButton.setEnabled(true);
        holder.actionButton.setText("复制");
        holder.actionButton.setTextColor(
            context.getResources().getColorStateList(ResourceIds.ColorRes.xwCommonWhite));
        holder.actionButton.setBackgroundResource(ResourceIds.DrawableRes.xwSelectorBgLoginBtn);
        holder.copyContainer.setVisibility(View.VISIBLE);
        holder.progressContainer.setVisibility(View.GONE);
        holder.codeText.setText(giftInfo.getCode());
        break;
      case 3:
        // Disabling the button keeps taps on an exhausted gift from reaching the shared listener.
        holder.actionButton.setEnabled(false);
        holder.actionButton.setText("已领完");
        holder.actionButton.setTextColor(
            context.getResources().getColorStateList(ResourceIds.ColorRes.xwSelectorGetAuthcodeText));
        holder.actionButton.setBackgroundResource(ResourceIds.DrawableRes.xwSelectorCommonBtnGrayMore);
        holder.copyContainer.setVisibility(View.GONE);
        holder.progressContainer.setVisibility(View.VISIBLE);
        int progress = (int) (giftInfo.getRemain() * 100.0f / giftInfo.getTotal());
        holder.progressBar.setProgress(progress);
        holder.progressText.setText(String.format("%d%%", progress));
        break;
      default:
        break;
    }
    // Every row except the last shows a divider.
    if (position < getItemCount() - 1) {
      holder.divider.setVisibility(View.VISIBLE);
    } else {
      holder.divider.setVisibility(View.GONE);
    }
    // The tag carries the bound gift to the constructor's listener.
    holder.actionButton.setTag(giftInfo);
    holder.actionButton.setOnClickListener(buttonListener);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public class GiftViewHolder extends RecyclerView.ViewHolder {
    private TextView actionButton;
    private ImageView iconView;
    private TextView nameText;
    private ProgressBar progressBar;
    private LinearLayout progressContainer;
    private TextView progressText;
    private LinearLayout copyContainer;
    private TextView codeText;
    private TextView subtitleText;
    private View divider;

    GiftViewHolder(View itemView) {
      super(itemView);
      actionButton = (TextView) itemView.findViewById(ResourceIds.IdRes.xwBtnGet);
      iconView = (ImageView) itemView.findViewById(ResourceIds.IdRes.xwIvIcon);
      nameText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvGameName);
      progressBar = (ProgressBar) itemView.findViewById(ResourceIds.IdRes.xwPbGiftSurplus);
      progressContainer = (LinearLayout) itemView.findViewById(ResourceIds.IdRes.xwLayoutRemain);
      progressText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvRemain);
      copyContainer = (LinearLayout) itemView.findViewById(ResourceIds.IdRes.xwLayoutCode);
      codeText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwCode);
      subtitleText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwGiftContent);
      divider = itemView.findViewById(ResourceIds.IdRes.xwViewLine);
    }
  }
}
