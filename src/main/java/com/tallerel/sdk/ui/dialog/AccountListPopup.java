/*
 * Shows saved UserInfo accounts in a focusable PopupWindow that holds a RecyclerView backed by a
 * UserListAdapter. The constructor registers the popup as the adapter's item-click listener and
 * its delete listener, so both kinds of tap pass through this class and go out to the one
 * AccountOperateListener, if any is set. Call setUserList before showing the popup, because it
 * fills the adapter and fixes the popup height. With no listener set, selections and deletes are
 * dropped.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.adapter.UserListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountListPopup extends PopupWindow implements BaseRecyclerAdapter.OnItemClickListener, UserListAdapter.OnDeleteUserListener {
    private RecyclerView recyclerView;
    private UserListAdapter adapter;
    private Activity activity;
    /**
     * Starts as an empty list, so setUserList(null) still has a non-null list to hand to the
     * adapter.
     */
    private List<UserInfo> userList = new ArrayList<>();
    /**
     * Public, and also assigned through setOperateListener; whichever write happens last wins.
     */
    public AccountOperateListener operateListener;

    @Override
    public void onItemClicked(int position, Object itemInfo) {
        // The adapter delivers items as Object, and this cast relies on the adapter having been
        // filled with UserInfo through setUserList.
        dispatchItemClick(position, (UserInfo) itemInfo);
    }

    public AccountListPopup(Activity activity, int loginType) {
        super();
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutRes.xwPopLoginAccounts, null, false);
        recyclerView = (RecyclerView) view.findViewById(IdRes.xwRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new UserListAdapter(loginType);
        adapter.setItemClickListener(this);
        adapter.setOnDeleteUserListener(this);
        recyclerView.setAdapter(adapter);
        setContentView(view);
        setFocusable(true);
        // With a background drawable set, setOutsideTouchable lets a touch outside the popup
        // dismiss it; the drawable is fully transparent, so nothing is drawn.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void setUserList(List<UserInfo> userList) {
        // A null argument keeps the list from the previous call, so the old accounts are shown
        // again rather than an empty list.
        if (userList != null) {
            this.userList = userList;
        }
        adapter.clearDatas();
        adapter.addDatas(this.userList);
        // Cap the popup height when the list gets long
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Six or more accounts get a fixed 170dp height so the list scrolls inside it, while five
        // or fewer accounts use wrap_content.
        if (this.userList.size() > 5) {
            height = DeviceUtil.dpToPx(170.0F);
        }
        setHeight(height);
        adapter.notifyDataSetChanged();
    }

    public void dispatchItemClick(int pos, UserInfo userInfo) {
        if (operateListener != null)
            operateListener.onAccountSelected(pos, userInfo);
    }

    @Override
    public void onDeleteUser(int pos, UserInfo userInfo) {
        if (operateListener != null)
            operateListener.onAccountDeleted(pos, userInfo);
    }

    public void setOperateListener(AccountOperateListener listener) {
        this.operateListener = listener;
    }


    public interface AccountOperateListener {
        void onAccountSelected(int pos, UserInfo userInfo);

        void onAccountDeleted(int pos, UserInfo userInfo);
    }

}
