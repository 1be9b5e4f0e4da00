/*
 * Lists saved accounts in a RecyclerView, each row showing a name and a delete icon, with the
 * divider hidden on the last row. The loginType given at construction decides which field is shown
 * as the name. A delete tap reads the row position from the icon's tag and reports it, with the
 * item at that index, to the listener set by setOnDeleteUserListener.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.user.UserInfo;

public class UserListAdapter extends BaseRecyclerAdapter {

    /**
     * A value of 1 shows each user's phone; any other value shows the user name.
     */
    private int loginType;
    private OnDeleteUserListener deleteListener;

    public UserListAdapter(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UserViewHolder createHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutRes.xwItemPopLoginAccounts, parent, false));
    }

    public void bindHolder(UserViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // For example, with 3 items only position 2 hides its divider.
        holder.viewDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        UserInfo data = (UserInfo) getDataAtIndex(position);
        if (data != null) {
            holder.tvName.setText("" + (loginType == 1 ? data.getPhone() : data.getUserName()));
            holder.ivDelete.setTag(position);
            // A new click listener is made on each bind. It reads the index from the tag when
            // clicked and does nothing if no delete listener has been set.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (deleteListener != null) {
                        deleteListener.onDeleteUser(index, (UserInfo) getDataAtIndex(index));
                    }
                }
            });
        }
    }

    public void setOnDeleteUserListener(OnDeleteUserListener listener) {
        deleteListener = listener;
    }

    /**
     * Receives the tapped index and the item at that index; the adapter does not remove the item
     * itself.
     */
    public interface OnDeleteUserListener {
        void onDeleteUser(int index, UserInfo info);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivDelete;
        View viewDivider;

        UserViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(ResourceIds.IdRes.xwTv);
            ivDelete = itemView.findViewById(ResourceIds.IdRes.xwIvDelete);
            viewDivider = itemView.findViewById(ResourceIds.IdRes.xwViewDivider);
        }
    }
}
