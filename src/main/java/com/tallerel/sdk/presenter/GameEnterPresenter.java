/*
 * Listens for two broadcast actions and tells the view to enter the game for either one.
 * setupActions adds the actions to those of the base class, and handleBroadcast filters on them. A
 * null view is skipped.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;

import java.util.ArrayList;

public class GameEnterPresenter extends BaseWorkerPresenter<GameEnterPresenter.GameEnterView> {

    public GameEnterPresenter(GameEnterView view) {
        super(view);
    }

    @Override
    protected void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
        actions.add("com.tallerel.sdk.ENTER_GAME");
        actions.add("com.tallerel.sdk.LOGIN_SUCCESS");
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
        // The base handleBroadcast is not called here, so this override does no base-class
        // broadcast handling.
        String action = intent.getAction();
        if ((TextUtils.equals("com.tallerel.sdk.ENTER_GAME", action)
                || TextUtils.equals("com.tallerel.sdk.LOGIN_SUCCESS", action)) && mView != null) {
            mView.onEnterGame();
        }
    }

    public interface GameEnterView {

        void onEnterGame();

    }

}
