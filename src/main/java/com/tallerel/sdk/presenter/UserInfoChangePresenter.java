/*
 * Relays USER_INFO_CHANGED broadcasts, such as the one sent after an order query stores a new user
 * in UserSession, to the view's onUserInfoChanged. setupActions registers the action, and
 * handleBroadcast filters for it.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;

import java.util.ArrayList;

public class UserInfoChangePresenter extends BaseWorkerPresenter<UserInfoChangePresenter.UserInfoChangeView> {

    public UserInfoChangePresenter(UserInfoChangeView view) {
        super(view);
    }

    @Override
    protected void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add("com.tallerel.sdk.USER_INFO_CHANGED");
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.tallerel.sdk.USER_INFO_CHANGED")) {
            // The callback carries no data. The sender in PayOrderQueryPresenter sets the new user
            // in UserSession before broadcasting, so the view can read it from there.
            mView.onUserInfoChanged();
        }
    }

    public interface UserInfoChangeView {
        void onUserInfoChanged();
    }

}
