/*
 * Lists coupons with a check box each for picking one coupon. At bind time, the row whose code
 * equals selectedCouponId is shown checked. A tap that leaves a box checked reports that coupon to
 * the registered listener. The adapter never unchecks other rows itself, so moving the check
 * relies on setSelectedCouponId followed by a rebind.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.CouponInfo;

public class CouponSelectAdapter extends BaseRecyclerAdapter {

  private OnCouponSelectListener listener;
  private String selectedCouponId;

  /**
   * Shared by every row's check box. It reads the box state after the click has toggled it, so
   * only a click that checks the box notifies, and unchecking is ignored.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      CheckBox cb = (CheckBox) v;
      boolean isChecked = cb.isChecked();
      if (isChecked) {
        CouponInfo couponInfo = (CouponInfo) v.getTag();
        // A click is dropped silently when the tag is missing or no listener is set.
        if (couponInfo != null && listener != null) {
          listener.onCouponSelected(couponInfo);
        }
      }
    }
  };

  public CouponSelectViewHolder createHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(SdkManager.getAppContext())
        .inflate(ResourceIds.LayoutRes.xwItemCouponChoose, parent, false);
    return new CouponSelectViewHolder(v);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((CouponSelectViewHolder) holder, position);
  }

  public void bindHolder(CouponSelectViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // Expects a non-null CouponInfo at each position.
    CouponInfo couponInfo = (CouponInfo) getDataAtIndex(position);
    holder.amountText.setText("满" + couponInfo.getQuotaLevelText() + "减" + couponInfo.getQuotaText());
    holder.periodText.setText("（有效期：" + couponInfo.getTimeString() + "）");
    // A null or empty selected id leaves every row unchecked; otherwise only the row with an equal
    // coupon code is checked. Both branches set the state explicitly so recycled rows are reset.
    if (!TextUtils.isEmpty(selectedCouponId) && selectedCouponId.equals(couponInfo.getCoupon())) {
      holder.checkBox.setChecked(true);
    } else {
      holder.checkBox.setChecked(false);
    }
    holder.checkBox.setTag(couponInfo);
    // The divider is hidden only on the last row: with three items, only position 2 has none.
    if (position == getItemCount() - 1) {
      holder.divider.setVisibility(View.GONE);
    } else {
      holder.divider.setVisibility(View.VISIBLE);
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public class CouponSelectViewHolder extends RecyclerView.ViewHolder {
    private TextView amountText;
    private TextView periodText;
    private CheckBox checkBox;
    private View divider;

    CouponSelectViewHolder(View itemView) {
      super(itemView);
      amountText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvCouponContent);
      periodText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvCouponTime);
      checkBox = (CheckBox) itemView.findViewById(ResourceIds.IdRes.xwCbChoose);
      divider = itemView.findViewById(ResourceIds.IdRes.xwViewLine);
      // The listener is attached once per holder. The tag refreshed in bindHolder tells it which
      // coupon the box currently belongs to.
      checkBox.setOnClickListener(clickListener);
    }
  }

  public void setListener(OnCouponSelectListener listener) {
    this.listener = listener;
  }

  /**
   * Only stores the id; rows already on screen keep their check state until they are rebound.
   */
  public void setSelectedCouponId(String selectedCouponId) {
    this.selectedCouponId = selectedCouponId;
  }

  public interface OnCouponSelectListener {
    void onCouponSelected(CouponInfo couponInfo);
  }
}
