/*
 * Loads red-point markers on a background thread and shows them on the UI thread. loadRedPoints
 * captures the module list and the cached message and payment times into fields on the calling
 * thread, then sends background message 16. handleBackgroundMessage runs the request with those
 * fields and, on success, stores the list and sends UI message 32, which hands it to
 * showRedPoints. A failed request sends nothing, so the view is not called.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.RedPointRequest;
import com.tallerel.sdk.common.device.LocalCache;
import com.tallerel.sdk.common.device.UserDataStore;
import com.tallerel.sdk.common.entity.RedPointInfo;

import java.util.List;

public class RedPointPresenter extends BaseWorkerPresenter<RedPointPresenter.RedPointView> {

    private List<RedPointInfo> redPointInfos;

    private String modIdList;

    private String sysMsgTime;
    private String personalMsgTime;
    private String lastPayTime;

    public RedPointPresenter(RedPointView view) {
        super(view);
    }

    public void loadRedPoints(String modidlist) {
        modIdList = modidlist;
        // Times are read at call time, so the background request uses the values current when
        // loadRedPoints was called.
        sysMsgTime = String.valueOf(LocalCache.getInstance().getSysMsgTime());
        personalMsgTime = String.valueOf(LocalCache.getInstance().getPersonalMsgTime());
        lastPayTime = UserDataStore.getInstance().getRebateLastPayTime();
        sendEmptyBackgroundMessage(16);
    }

    @Override
    public void handleBackgroundMessage(Message message) {
        super.handleBackgroundMessage(message);
        if (message.what == 16) {
            RedPointRequest task = new RedPointRequest().requestRedPoints(modIdList, sysMsgTime, personalMsgTime, lastPayTime);
            if (task.isSuccess()) {
                redPointInfos = task.getRedPointInfos();
                sendEmptyUiMessage(32);
            }
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == 32) {
            mView.showRedPoints(redPointInfos);
        }
    }

    public interface RedPointView {

        void showRedPoints(List<RedPointInfo> points);
    }
}
