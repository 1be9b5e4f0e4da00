/*
 * Loads a paged list in the background and reports it to a ListView on the UI side. loadPage and
 * refresh post background messages. handleBackgroundMessage fetches through fetchPage, which
 * chooses the cursor from the last result and calls requestPage, then posts a load, refresh,
 * page-error or empty message back. handleUiMessage calls the matching view method only when a
 * view is attached. lastInfo is the only state and is touched only from handleBackgroundMessage;
 * subclasses supply the command, entity class and page size, and may reshape results in
 * transformInfo.
 */
package com.tallerel.sdk.common.base;

import android.os.Message;
import android.text.TextUtils;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.api2.PagedListRequest;
import com.tallerel.sdk.common.entity.PagedResult;

import java.util.List;

public abstract class ListPresenter<V extends ListPresenter.ListView, M> extends BaseWorkerPresenter<V> {

    /**
     * The public codes and ON_LIST_ENTER and ON_LIST_EMPTY travel on the UI queue, while
     * ON_LIST_LOAD and ON_LIST_REFRESH travel on the background queue.
     */
    public static final int LIST_LOAD_WHAT = 0x1003;
    public static final int LIST_REFRESH_WHAT = 0x10001;
    public static final int LIST_PAGE_ERROR = 0x1004;

    private static final int ON_LIST_ENTER = 0x1005;
    private static final int ON_LIST_LOAD = 0x2001;
    private static final int ON_LIST_REFRESH = 0x2002;
    private static final int ON_LIST_EMPTY = 0x10002;


    private PagedResult<M> lastInfo;

    public ListPresenter() {
        this(null);
    }

    public ListPresenter(V view) {
        super(view);
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case LIST_LOAD_WHAT:
                // A hasMore of 0 becomes isLast = true, and any other value means more pages
                // follow. The cast relies on transformInfo returning a PagedResult of the same
                // item type.
                if (mView != null && msg.obj instanceof PagedResult<?>) {
                    PagedResult<M> commonListInfo = (PagedResult<M>) msg.obj;
                    ((ListView) mView).onPageLoaded(commonListInfo.getList(), commonListInfo.getHasMore() == 0);
                }
                break;
            case LIST_PAGE_ERROR:
                if (mView != null) {
                    ((ListView) mView).onPageError(msg.arg1);
                }
                break;
            case ON_LIST_ENTER:
                if (mView != null) {
                    ((ListView) mView).onRefreshStart();
                }
                break;
            case LIST_REFRESH_WHAT:
                if (mView != null && msg.obj instanceof PagedResult<?>) {
                    PagedResult<M> commonListInfo = (PagedResult<M>) msg.obj;
                    ((ListView) mView).onRefreshed(commonListInfo.getList(), commonListInfo.getHasMore() == 0);
                }
                break;
            case ON_LIST_EMPTY:
                if (mView != null) {
                    ((ListView) mView).onListEmpty();
                }
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case ON_LIST_LOAD: {
                int pageIndex = msg.arg1;
                // For page 1 the view is told a reload has started before the request runs, so
                // onRefreshStart always precedes that page's result.
                if (pageIndex == 1) {
                    sendEmptyUiMessage(ON_LIST_ENTER);
                }
                PagedResult<M> commonListInfo = fetchPage(false, pageIndex);
                if (commonListInfo != null) {
                    Message message = obtainUiMessage();
                    message.what = LIST_LOAD_WHAT;
                    // The view receives the output of transformInfo, not the raw server result,
                    // while lastInfo keeps the raw result for the cursor.
                    message.obj = transformInfo(commonListInfo);
                    message.sendToTarget();
                } else {
                    Message message = obtainUiMessage();
                    message.what = LIST_PAGE_ERROR;
                    message.arg1 = pageIndex;
                    sendUiMessage(message);
                }
            }
            break;
            case ON_LIST_REFRESH: {
                PagedResult<M> commonListInfo = fetchPage(true, 1);
                if (commonListInfo != null) {
                    Message message = obtainUiMessage();
                    message.what = LIST_REFRESH_WHAT;
                    message.obj = transformInfo(commonListInfo);
                    message.sendToTarget();
                } else {
                    // A failed refresh reaches the view as onListEmpty; there is no separate
                    // refresh-error callback.
                    sendEmptyUiMessage(ON_LIST_EMPTY);
                }
            }
            break;
        }
    }

    /**
     * Builds the cursor for the request. Refreshes, page 1, and a missing or empty last id all
     * fall back to "0"; a failed page keeps the last result, so its retry asks the same cursor.
     */
    private PagedResult<M> fetchPage(boolean isRefresh, int targetPage) {
        String fetchId = "0";
        // For example, if page 2 returned lastId "57", loadPage(3) asks with cursor "57", while
        // loadPage(1) or refresh asks with "0".
        if (!isRefresh && targetPage != 1) {
            if (lastInfo != null) {
                if (!TextUtils.isEmpty(lastInfo.getLastId())) {
                    fetchId = lastInfo.getLastId();
                }
            }
        }
        // Only a result replaces the last one, so a failure leaves the cursor where it was.
        PagedResult<M> result = requestPage(targetPage, fetchId);
        if (result != null) {
            lastInfo = result;
        }
        return result;
    }

    public void refresh() {
        sendEmptyBackgroundMessage(ON_LIST_REFRESH);
    }

    // 在后台加载指定页
    public void loadPage(int page) {
        // The page number travels in arg1 to the worker, and page 1 also restarts the cursor at
        // "0".
        Message message = obtainBackgroundMessage();
        message.what = ON_LIST_LOAD;
        message.arg1 = page;
        sendBackgroundMessage(message);
    }

    protected PagedResult<M> transformInfo(PagedResult<M> commonListInfo) {
        return commonListInfo;
    }

    public interface ListView<M> {
        void onPageLoaded(List<M> addList, boolean isLast);

        void onRefreshed(List<M> refreshList, boolean isLast);

        void onRefreshStart();

        void onItemUpdated(int position, M data);

        void onPageError(int page);

        void onListEmpty();
    }

    /**
     * Sent as the page size with every request; override it to change how many items a page asks
     * for.
     */
    public int getPageSize() {
        return 10;
    }

    // 请求
    protected PagedResult<M> requestPage(int targetPage, String lastId) {
        // The task is checked right after query returns. Only a successful task yields its list
        // info; anything else becomes null, which the caller turns into a page error or an
        // empty-list message.
        PagedListRequest task = new PagedListRequest<>().query(getCommand(), targetPage, lastId, getPageSize(), getEntityClass());
        if (task.isSuccess()) {
            return task.getListInfo();
        }
        return null;
    }

    /**
     * Subclasses override these two methods to choose the server command and the item class; the
     * defaults are 0 and null.
     */
    protected int getCommand() {
        return 0x0;
    }

    protected Class getEntityClass() {
        return null;
    }
}
