/*
 * Binds a list of sub-account entries into rows and marks the row at selectedPosition as the one
 * about to be entered. onCreateViewHolder and onBindViewHolder hand off to createAccountHolder and
 * bindAccountHolder. The bind step casts each holder to AccountViewHolder, so every row must come
 * from createAccountHolder. Each bind also reads the current user's last entered alt id from
 * LocalCache to flag the most recent login.
 */
package com.tallerel.sdk.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.SubAccountInfo;
import com.tallerel.sdk.common.user.UserSession;

/**
 * 小号列表
 */
public class SubAccountAdapter extends BaseRecyclerAdapter {
    /**
     * The twenty glyphs label positions 0 to 19, and later positions fall back to plain digits.
     */
    private String[] circledNumbers = new String[]{"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲", "⑳"};

    /**
     * The value -1 matches no row because positions start at 0. setSelectedPosition does not
     * notify the adapter, so a change shows only after the rows are bound again.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccountHolder((AccountViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAccountHolder(parent, viewType);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int i) {
        selectedPosition = i;
    }

    /**
     * 创建viewHolder
     */
    public AccountViewHolder createAccountHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.xwItemSubAccount, parent, false);
        return new AccountViewHolder(itemView);
    }

    /**
     * 绑定view
     */
    public void bindAccountHolder(AccountViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SubAccountInfo subAccountInfo = (SubAccountInfo) getDataAtIndex(position);
        // The selected row shows the entering hint with its server name and its background in the
        // selected state. It hides the status text, the arrow and all three dividers.
        boolean hasEnterSub = position == selectedPosition;
        String lastEnter = LocalCache.getInstance().getLastAltId(UserSession.getUserId());
        boolean showLatestLogin = TextUtils.equals(lastEnter, subAccountInfo.getAltId());

        holder.enterHintText.setVisibility(hasEnterSub ? View.VISIBLE : View.GONE);
        holder.enterHintText.setText("即将进入(" + subAccountInfo.getServerName() + ")");
        holder.statusText.setVisibility(hasEnterSub ? View.GONE : View.VISIBLE);
        // The arrow appears only on unselected rows whose status is 1.
        holder.arrowIcon.setVisibility(!hasEnterSub && subAccountInfo.getStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.lastLoginText.setVisibility(showLatestLogin ? View.VISIBLE : View.GONE);
        holder.itemBackground.setSelected(hasEnterSub);
        holder.leftDivider.setVisibility(hasEnterSub ? View.GONE : View.VISIBLE);
        holder.rightDivider.setVisibility(hasEnterSub ? View.GONE : View.VISIBLE);
        holder.divider.setVisibility(hasEnterSub ? View.GONE : View.VISIBLE);
        // Position 2 shows "小号③：" followed by the name. Position 20 is past the twenty glyphs, so
        // it shows "小号21：" instead.
        holder.numberText.setText("小号" + (position + 1 > circledNumbers.length ? (position + 1) : circledNumbers[position]) + "：" + subAccountInfo.getName());

        // Status 1 shows the enter-game text in color W1. Status 2 shows the for-sale text, and
        // any other status shows empty text; both of these use the hint color.
        holder.statusText.setText(subAccountInfo.getStatus() == 1 ? "进入游戏" : subAccountInfo.getStatus() == 2 ? "小号出售中" : "");
        holder.statusText.setTextColor(holder.statusText.getContext().getResources().getColor(subAccountInfo.getStatus() == 1 ? ResourceIds.ColorRes.xwCommonW1 : ResourceIds.ColorRes.xwCommonHintColor));
    }

    /**
     * ViewHolder
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        private View itemBackground;
        private TextView numberText;
        private TextView lastLoginText;
        private TextView enterHintText;
        private TextView statusText;
        private View divider;
        private View leftDivider;
        private View rightDivider;
        private ImageView arrowIcon;

        /**
         * 构造方法
         */
        AccountViewHolder(View itemView) {
            super(itemView);

            itemBackground = itemView.findViewById(ResourceIds.IdRes.xwLayoutContainer);
            numberText = itemView.findViewById(ResourceIds.IdRes.xwTvName);
            lastLoginText = itemView.findViewById(ResourceIds.IdRes.xwTvLatestLogin);
            // The label is set once for each holder, and binding only toggles its visibility.
            lastLoginText.setText("最近登录");
            enterHintText = itemView.findViewById(ResourceIds.IdRes.xwTvDelayEnter);
            statusText = itemView.findViewById(ResourceIds.IdRes.xwTvEnterGame);
            divider = itemView.findViewById(ResourceIds.IdRes.xwViewDivider);
            leftDivider = itemView.findViewById(ResourceIds.IdRes.xwViewDividerLeft);
            rightDivider = itemView.findViewById(ResourceIds.IdRes.xwViewDividerRight);
            arrowIcon = itemView.findViewById(ResourceIds.IdRes.xwIvArrowRight);
        }
    }

}
