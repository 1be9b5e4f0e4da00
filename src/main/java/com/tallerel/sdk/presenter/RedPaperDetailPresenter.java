/*
 * Loads all red paper detail records as a single list for ListPresenter. requestPage ignores the
 * page index and last id and issues one RedPaperDetailRequest. It wraps the returned records in a
 * new PagedResult, or returns null on failure. Login and logout broadcasts trigger a refresh.
 */
package com.tallerel.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallerel.sdk.api2.RedPaperDetailRequest;
import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.entity.PagedResult;
import com.tallerel.sdk.common.entity.RedPaperDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class RedPaperDetailPresenter extends ListPresenter<RedPaperDetailPresenter.RedPaperDetailView, RedPaperDetailInfo> {

    public RedPaperDetailPresenter(RedPaperDetailView view) {
        super(view);
    }

    @Override
    protected PagedResult<RedPaperDetailInfo> requestPage(int pageIndex, String lastId) {
        // The same request is made whatever page is asked for, so every call returns the full
        // record set.
        RedPaperDetailRequest task = new RedPaperDetailRequest().queryRedPaperDetails();
        if (null != task && task.isSuccess()) {
            List<RedPaperDetailInfo> infos = task.getRedPaperDetails();
            // A missing list becomes an empty one, so a successful request always yields a
            // non-null list.
            if (infos == null) {
                infos = new ArrayList<RedPaperDetailInfo>();
            }
            // Only the list is set on the new PagedResult.
            PagedResult<RedPaperDetailInfo> commonListInfo = new PagedResult<RedPaperDetailInfo>();
            commonListInfo.setList(infos);
            return commonListInfo;
        } else {
            return null;
        }
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        super.setupActions(actions);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        // Either action reloads the records through refresh.
        if (TextUtils.equals("com.tallerel.sdk.LOGIN_SUCCESS", action) || TextUtils.equals("com.tallerel.sdk.LOGOUT_SUCCESS", action)) {
            this.refresh();
        }
    }

    public interface RedPaperDetailView extends ListPresenter.ListView<RedPaperDetailInfo> {

    }

}
