/*
 * Shows a paged gift list and fetches one gift's details on demand. ListPresenter supplies pages
 * through requestPage. claimGift sends the gift id as background message 17, and the worker runs
 * GiftDetailRequest. On success the worker forwards the gift as UI message 1, which
 * handleUiMessage passes to showGift; a failure shows a toast with the server message.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.sdk.api2.GiftDetailRequest;
import com.tallerel.sdk.api2.GiftListRequest;
import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.entity.GiftInfo;
import com.tallerel.sdk.common.entity.PagedResult;

public class GiftListPresenter extends ListPresenter<GiftListPresenter.GiftListView, GiftInfo> {

    public GiftListPresenter(GiftListView view) {
        super(view);
    }

    /**
     * The gift id rides in msg.obj and is cast back to String in handleBackgroundMessage.
     */
    public void claimGift(String giftId) {
        Message message = obtainBackgroundMessage();
        message.what = 17;
        message.obj = giftId;
        sendBackgroundMessage(message);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == 1) {
            GiftInfo giftInfo = (GiftInfo) msg.obj;
            this.mView.showGift(giftInfo);
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 17) {
            GiftDetailRequest task = new GiftDetailRequest().fetchGift((String) msg.obj);
            if (task.isSuccess()) {
                // The gift travels through a UI message instead of a runnable, so the view call
                // happens in handleUiMessage on the UI thread.
                Message message = this.obtainUiMessage();
                message.what = 1;
                message.obj = task.getGift();
                this.sendUiMessage(message);
            } else {
                this.showToast(task.getMessage());
            }
        }
    }

    @Override
    protected PagedResult<GiftInfo> requestPage(int pageIndex, String lastId) {
        // Passes the requested page index, last id and the base class's page size. The server's
        // paged result is returned as-is on success, and null on failure.
        GiftListRequest task = new GiftListRequest().fetchGifts(pageIndex, lastId, this.getPageSize());
        if (task.isSuccess()) {
            return task.getListInfo();
        } else {
            return null;
        }
    }

    public interface GiftListView extends ListPresenter.ListView<GiftInfo> {
        void showGift(GiftInfo giftInfo);
    }

}
