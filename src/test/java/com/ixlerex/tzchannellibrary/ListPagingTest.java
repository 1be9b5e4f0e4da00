package com.ixlerex.tzchannellibrary;

import static com.ixlerex.tzchannellibrary.CentreScreensTest.panelAccount;
import static com.ixlerex.tzchannellibrary.CentreScreensTest.panelItem;
import static com.ixlerex.tzchannellibrary.CentreScreensTest.screen;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.entity.PagedResult;
import com.tallerel.sdk.ui.activity.AnnouncementListActivity;
import com.tallerel.sdk.ui.activity.MyGiftListActivity;
import com.tallerel.sdk.ui.activity.PersonalMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sdkserver.CentreArea;

/**
 * The paging the centre lists rest on: load-more, pull to refresh, the empty state, and a failed
 * first page, later page or refresh. The SDK starts once a process, so the cases run in one test.
 */
@RunWith(RobolectricTestRunner.class)
// Tall enough that each list shows all its rows and its end at once.
@Config(qualifiers = "h2000dp")
public class ListPagingTest {

    /** A finger pulled down the list's refresh layout. */
    static void pull(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event is recycled after dispatch, since obtain draws from a shared pool.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 10, ys[i], 0);
            refreshLayout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static List<String> gifts(SdkHost host) {
        List<String> names = new ArrayList<>();
        for (String text : screen(host)) {
            // Only gift rows count; titles and the list's end text are left out.
            if (text.matches("礼包\\d+")) {
                names.add(text);
            }
        }
        return names;
    }

    static List<String> names(int from, int to) {
        List<String> names = new ArrayList<>();
        // Both ends are included: names(1, 12) gives 12 names.
        for (int i = from; i <= to; i++) {
            names.add("礼包" + i);
        }
        return names;
    }

    /** A failed later page is asked again from the cursor of the page before it. */
    static void laterPageRetry(SdkHost host) throws Exception {
        List<String> cursors = Collections.synchronizedList(new ArrayList<>());
        ListPresenter<ListPresenter.ListView<Object>, Object> presenter = new ListPresenter<ListPresenter.ListView<Object>, Object>() {
            @Override
            protected PagedResult<Object> requestPage(int page, String cursor) {
                // The cursor is the lastid of the last good page. Page 1 returns "10", page 2
                // fails, and the retry of page 2 still sends "10". The first request sends "0".
                cursors.add(cursor);
                // the second request, page 2, fails
                return cursors.size() == 2 ? null
                        : PagedResult.parse("{\"hasnext\":1,\"lastid\":\"" + page * 10 + "\"}", Object.class);
            }
        };
        presenter.loadPage(1);
        presenter.loadPage(2);
        presenter.loadPage(2);
        // The requests run off this thread, so all three are waited for.
        host.runUntil("three requests", () -> cursors.size() == 3);
        assertEquals(Arrays.asList("0", "10", "10"), cursors);
        // The presenter is destroyed so it does nothing after this section.
        presenter.onDestroy();
    }

    @Test
    public void pagingRefreshEmptyAndErrors() throws Exception {
        SdkHost host = new SdkHost();
        try {
            CentreArea centre = host.server.area(CentreArea.class);
            // Twelve gifts make a first page of 10 and a second page of 2.
            for (int i = 1; i <= 12; i++) {
                centre.gift("礼包" + i, "C" + i);
            }
            CentreScreensTest.login(host);

            // pages of 10 follow one another below the first
            panelItem(host, 0);
            // The end text shows only once the last page is in, so both pages have loaded.
            host.runUntil("two pages", () -> host.showing(MyGiftListActivity.class) && screen(host).contains("没有更多了"));
            assertEquals(names(1, 12), gifts(host));

            // a pull refreshes from the first page, a failed refresh keeps the list
            centre.gift("礼包13", "C13");
            pull(host.view(IdRes.layoutRefresh));
            host.runUntil("refreshed", () -> gifts(host).size() == 13 && screen(host).contains("没有更多了"));
            assertEquals(names(1, 13), gifts(host));
            // Only the next request fails. The refresh fails, and the 13 rows already shown must
            // stay.
            centre.busyOnce(603);
            pull(host.view(IdRes.layoutRefresh));
            host.runUntil("refresh failed", () -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(names(1, 13), gifts(host));
            host.current().finish();

            // a failed first page offers a retry
            centre.announcement("开服公告", false);
            centre.busyOnce(808);
            panelItem(host, 2);
            host.runUntil("load failed", () -> host.showing(AnnouncementListActivity.class) && screen(host).contains("加载失败，点击重试"));
            assertEquals(Arrays.asList("公告", "加载失败，点击重试"), screen(host));
            ((View) host.view(IdRes.tvTips).getParent()).performClick();
            host.runUntil("retried", () -> screen(host).contains("开服公告"));
            host.current().finish();
            laterPageRetry(host);

            // no messages: the empty list and no service message
            panelAccount(host);
            host.click(IdRes.xwBtnMsg);
            host.runUntil("empty", () -> host.showing(PersonalMsgActivity.class)
                    && screen(host).containsAll(Arrays.asList("暂无收到服务消息", "暂无消息")));
        } finally {
            host.stop();
        }
    }
}
