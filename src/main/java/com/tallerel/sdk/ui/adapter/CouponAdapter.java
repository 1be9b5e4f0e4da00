/*
 * Renders coupons whose look depends on one coupon type fixed at construction. Type 0 rows hide
 * the status icon and use the unused background; other types show the icon with the used
 * background, and types 1 and 2 pick distinct icons. createHolder stores the parent Context, which
 * bindHolder and the shared give-button listener later use, so rows must be created before they
 * are bound. A give tap opens a deep link when a companion app is installed, and otherwise offers
 * a download dialog or shows an error toast.
 */
package com.tallerel.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.framework.utils.UrlEncodeUtil;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.AccountHelper;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.AppBoxInfo;
import com.tallerel.sdk.common.entity.CouponInfo;
import com.tallerel.sdk.common.entity.JumpInfo;
import com.tallerel.sdk.ui.dialog.MessageDialog;

public class CouponAdapter extends BaseRecyclerAdapter {

  /**
   * Fixed for the adapter's lifetime: 0 selects the unused style and any other value selects the
   * used style.
   */
  private int couponType;
  /**
   * Taken from the parent view in createHolder and null until then. It serves color lookups and
   * activity launches.
   */
  private Context context;

  public CouponAdapter(int type) {
    this.couponType = type;
  }

  /**
   * Inflates with the application context, while the parent's context is kept separately in the
   * context field.
   */
  public CouponViewHolder createHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View v = LayoutInflater.from(SdkManager.getAppContext())
        .inflate(ResourceIds.LayoutRes.xwItemCoupon, parent, false);
    return new CouponViewHolder(v);
  }

  @Override protected String getItemId(Object item) {
    return couponIdOf((CouponInfo) item);
  }

  /**
   * The coupon code serves as the row id, and a null item defers to the base adapter's id.
   * findCouponById depends on these ids.
   */
  protected String couponIdOf(CouponInfo item) {
    if (item != null) {
      return item.getCoupon();
    }
    return super.getItemId(item);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((CouponViewHolder) holder, position);
  }

  public void bindHolder(CouponViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // The status icon is hidden only for type 0.
    holder.iconView.setVisibility(couponType == 0 ? View.GONE : View.VISIBLE);
    holder.nameText.setTextColor(
        couponType == 0 ? holder.nameText.getResources().getColor(ResourceIds.ColorRes.xwCommonWhite)
            : context.getResources().getColor(ResourceIds.ColorRes.xwCommonWhite));
    holder.amountText.setTextColor(holder.nameText.getTextColors());
    holder.expiryText.setTextColor(context.getResources()
        .getColor(couponType == 0 ? ResourceIds.ColorRes.xwCommonW1 : ResourceIds.ColorRes.xwCommonW3));
    holder.expiryText.setTextColor(context.getResources()
        .getColor(couponType == 0 ? ResourceIds.ColorRes.xwCommonW2 : ResourceIds.ColorRes.xwCommonW3));
    holder.container.setBackgroundResource(
        couponType == 0 ? ResourceIds.DrawableRes.xwBgCouponUnused : ResourceIds.DrawableRes.xwBgCouponUsed);
    CouponInfo couponInfo = (CouponInfo) getDataAtIndex(position);
    // Types other than 1 and 2 set no image here, so the icon keeps whatever image the view
    // already holds.
    switch (couponType) {
      case 1:
        holder.iconView.setImageResource(ResourceIds.DrawableRes.xwImgUsed);
        break;
      case 2:
        holder.iconView.setImageResource(ResourceIds.DrawableRes.xwImgPastTime);
        break;
    }
    // The give button appears only for coupons that carry share info. Binding expects a non-null
    // CouponInfo at every position.
    holder.giveButton.setVisibility(couponInfo.getShareInfo() != null ? View.VISIBLE : View.GONE);
    holder.amountText.setText(couponInfo.getQuotaText());
    // The quota level text fills the %s slot of a fixed condition phrase.
    holder.conditionText.setText(String.format("满%s可用", couponInfo.getQuotaLevelText()));
    holder.expiryText.setText(couponInfo.getContent());
    holder.periodText.setText(couponInfo.getTimeString());
    // A null range clears the text. Otherwise a label prefix is added only when the coupon has no
    // share info, so a range "A" shows as label plus "A" on a non-shareable coupon and as just "A"
    // on a shareable one.
    String range = couponInfo.getRange();
    holder.scopeText.setText(range == null ? "" :
        new StringBuilder(couponInfo.getShareInfo() == null ? "适用范围：" : "").append(couponInfo.getRange())
            .toString());
    // The tag carries the bound coupon to the shared listener, which reads it back when the button
    // is clicked.
    holder.giveButton.setTag(couponInfo);
    holder.giveButton.setOnClickListener(clickListener);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * One listener serves every give button. It depends on the tag set in bindHolder and on the
   * context stored by createHolder.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      CouponInfo couponInfo = (CouponInfo) v.getTag();
      couponInfo.getShareInfo();
      // Chooses the deep-link path only when one specific companion app package is installed.
      if (AccountHelper.isAppInstalled("com.btshidai.android")) {
        JumpInfo jumpInfo = new JumpInfo();
        // The jump payload with action id 4 is serialized to JSON with Gson and URL-encoded as
        // UTF-8. It is then appended as the jumpdata query parameter of a custom-scheme URI, which
        // is opened with ACTION_VIEW.
        jumpInfo.setActId(4);
        String jumpStatement = "gamebox://gamebox.example/jump?jumpdata=" + UrlEncodeUtil.encode(new Gson().toJson(jumpInfo),
            "utf-8");
        LogUtil.d(getClass().getSimpleName(), jumpStatement);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpStatement)));
      } else {
        // When the app is absent, the dialog requires box info, a non-empty download URL and an
        // Activity context. Any other combination ends in an error toast.
        final AppBoxInfo gameBoxInfo = ConfigStore.getInstance().getAppBoxInfo();
        if (gameBoxInfo != null && !TextUtils.isEmpty(gameBoxInfo.getBoxUrl()) && context instanceof Activity) {
          MessageDialog messageDialog = new MessageDialog(context,
              "检测到未下载游戏盒子，请下载游戏盒子后，登录游戏账号且在“我的→代金券”中分享领取代金券。");
          messageDialog.setNegativeText("取消");
          // The positive button opens the configured download URL with ACTION_VIEW. gameBoxInfo is
          // final so this inner listener can capture it.
          messageDialog.setPositiveButton("去下载", new View.OnClickListener() {
            @Override public void onClick(View view) {
              context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameBoxInfo.getBoxUrl())));
            }
          });
          messageDialog.show();
        } else {
          ToastUtil.show("数据有误");
        }
      }
    }
  };

  /**
   * Holds the row's views, each looked up once at inflation.
   */
  public class CouponViewHolder extends RecyclerView.ViewHolder {
    private View container;
    private ImageView iconView;
    private TextView nameText;
    private TextView amountText;
    private TextView conditionText;
    private TextView expiryText;
    private TextView scopeText;
    private TextView periodText;
    private Button giveButton;

    CouponViewHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(ResourceIds.IdRes.xwLayoutContainer);
      iconView = (ImageView) itemView.findViewById(ResourceIds.IdRes.xwIvIcon);
      nameText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvCoin);
      amountText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvValue);
      conditionText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvLimit);
      expiryText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvTitle);
      scopeText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvRange);
      periodText = (TextView) itemView.findViewById(ResourceIds.IdRes.xwTvTime);
      giveButton = (Button) itemView.findViewById(ResourceIds.IdRes.xwBtnGive);
    }
  }

  /**
   * Resolves an id through the base adapter's index lookup. A negative index means not found and
   * yields null.
   */
  public CouponInfo findCouponById(String couponId) {
    int index = getIndexById(couponId);
    if (index >= 0) {
      return (CouponInfo) getDataAtIndex(index);
    }
    return null;
  }
}
