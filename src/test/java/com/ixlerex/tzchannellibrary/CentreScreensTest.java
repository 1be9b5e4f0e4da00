/*
 * Exercises each centre screen of a logged-in player, using SdkHost's local server and its
 * CentreArea to set up messages, announcements, gifts, coupons, red packets and contacts. Every
 * job opens its screen from the floating button's panel through panel, panelItem or panelAccount.
 * It then compares what is drawn, gathered by texts in depth-first order, with what the server
 * holds, and finishes its activities to hand the next job a clean stack. Because they share one
 * SDK start and one login, the jobs run in a fixed order inside a single test.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.sdk.common.device.ImageLoader;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.ui.activity.AnnouncementListActivity;
import com.tallerel.sdk.ui.activity.ChooseSubAccountActivity;
import com.tallerel.sdk.ui.activity.CouponActivity;
import com.tallerel.sdk.ui.activity.FeedbackActivity;
import com.tallerel.sdk.ui.activity.MyGiftListActivity;
import com.tallerel.sdk.ui.activity.PersonalCenterActivity;
import com.tallerel.sdk.ui.activity.PersonalMsgActivity;
import com.tallerel.sdk.ui.activity.ServiceCenterActivity;
import com.tallerel.sdk.ui.activity.ServiceMsgActivity;
import com.tallerel.sdk.ui.floatwindow.CouponFloatWindow;
import com.tallerel.sdk.ui.redpacket.RedPaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdkserver.CentreArea;

/**
 * The centre screens of a logged-in player, each opened from the floating button's panel, against
 * what the server holds. The SDK starts once a process, so the jobs run one after another in one test.
 */
@RunWith(RobolectricTestRunner.class)
// Tall enough that each list shows all its rows and its end at once.
@Config(qualifiers = "h2000dp")
public class CentreScreensTest {

    /** Logs player11 (phone bound) in through the sub-account chooser; returns the game activity. */
    static Activity login(SdkHost host) throws Exception {
        // The third argument binds a phone to the account.
        host.server.addAccount("player11", "secret11", "13800000011");
        Activity game = host.startGame();
        host.loginWithPassword("player11", "secret11");
        host.runUntil("sub-account chooser", () -> host.showing(ChooseSubAccountActivity.class)
                && host.view(IdRes.xwRecyclerView) != null);
        host.click(host.view(IdRes.xwRecyclerView), 0);
        // Exactly one LoginSuccess event must have fired.
        host.runUntil("login", () -> host.count("LoginSuccess") == 1);
        return game;
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View v) {
        // Walks depth-first, listing a TextView's text only when the view and all its ancestors
        // are visible, so hidden rows and hidden pages drop out.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> screen(SdkHost host) {
        // Reads the texts of the current activity's whole window.
        return texts(host.current().getWindow().getDecorView());
    }

    static List<String> dialog() {
        // Reads the texts of the dialog shown most recently.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the clipboard's first item; a test calls it only after a copy button
        // has been clicked.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Opens the floating button's panel unless it is open. */
    static void panel(SdkHost host) throws Exception {
        // Either the menu button or the already open panel's grid ends the wait; the button is
        // tapped only when the grid is absent.
        host.runUntil("float button", () -> host.floatView(IdRes.xwFloatViewMenu) != null
                || host.floatView(IdRes.xwRecyclerView) != null);
        if (host.floatView(IdRes.xwRecyclerView) == null) {
            host.tap(host.floatView(IdRes.xwFloatViewMenu));
        }
        host.runUntil("panel", () -> host.floatView(IdRes.xwRecyclerView) != null);
    }

    /** Taps item i of the panel's grid (0 gifts, 1 service, 2 announcements, 4 coupons, 5 red packets). */
    static void panelItem(SdkHost host, int i) throws Exception {
        panel(host);
        View list = host.floatView(IdRes.xwRecyclerView);
        // host.row returns row i of the grid, and clicking that row opens the matching screen.
        host.row(list, i).performClick();
    }

    /** Taps the account in the panel's header, which opens the personal center. */
    static void panelAccount(SdkHost host) throws Exception {
        panel(host);
        host.floatView(IdRes.xwTvAccount).performClick();
        host.runUntil("personal center", () -> host.showing(PersonalCenterActivity.class));
    }


    @Test
    public void centreScreens() throws Exception {
        SdkHost host = new SdkHost();
        try {
            // The CentreArea is taken before login, so each job can add its data to the server
            // just before opening its screen.
            CentreArea centre = host.server.area(CentreArea.class);
            login(host);
            messages(host, centre);
            announcements(host, centre);
            gifts(host, centre);
            coupons(host, centre);
            redPackets(host, centre);
            serviceAndFeedback(host, centre);
            imageFailure(host);
        } finally {
            host.stop();
        }
    }

    /** Personal messages with the service messages' entry, unread until opened. */
    private void messages(SdkHost host, CentreArea centre) throws Exception {
        // The boolean marks the message that appears under the service entry; the null body of the
        // last message is drawn as an empty text.
        centre.message(false, "欢迎", "欢迎来到游戏");
        centre.message(false, "活动", "活动开始了");
        centre.message(true, "客服回复", "您的问题已处理");
        centre.message(false, "通知", null);
        panelAccount(host);
        host.click(IdRes.xwBtnMsg);
        host.runUntil("messages", () -> host.showing(PersonalMsgActivity.class)
                && screen(host).containsAll(Arrays.asList("客服回复", "活动开始了")));
        // The service entry comes first and the plain messages follow newest first, the last
        // message's null body showing as "", and the list ends with its no-more footer.
        assertEquals(Arrays.asList("消息", "客服回复", "2026-12-13", "通知", "2026-12-14", "", "活动", "2026-12-12",
                "活动开始了", "欢迎", "2026-12-11", "欢迎来到游戏", "没有更多了"), screen(host));
        assertTrue(host.view(IdRes.xwIvRedDot) != null);
        // Row 0 is the service messages' entry.
        host.row(host.view(IdRes.recyclerView), 0).performClick();
        host.runUntil("service messages", () -> host.showing(ServiceMsgActivity.class)
                && screen(host).contains("您的问题已处理"));
        // The first finish closes the service messages and the second closes the message list,
        // which leaves the personal center to open it once more.
        host.current().finish();
        host.current().finish();
        host.click(IdRes.xwBtnMsg);
        host.runUntil("read", () -> host.showing(PersonalMsgActivity.class)
                && screen(host).containsAll(Arrays.asList("客服回复", "活动开始了")));
        // Once the service messages have been read, the red point is gone.
        assertEquals(null, host.view(IdRes.xwIvRedDot));
        // made again from its saved state, the page keeps one list
        ActivityController<PersonalMsgActivity> again = Robolectric.buildActivity(PersonalMsgActivity.class).setup().recreate();
        // After recreate, the container must hold one child, so restoring does not add a second
        // list.
        assertEquals(1, ((ViewGroup) again.get().findViewById(IdRes.xwLayoutContainer)).getChildCount());
        again.pause().stop().destroy();
        // Closes the message list and the personal center, returning to the game before the next
        // job.
        host.current().finish();
        host.current().finish();
    }

    private void announcements(SdkHost host, CentreArea centre) throws Exception {
        // The true flag gives the first announcement its pinned tag, as the expected texts show.
        centre.announcement("开服公告", true);
        centre.announcement("维护公告", false);
        panelItem(host, 2);
        host.runUntil("announcements", () -> host.showing(AnnouncementListActivity.class)
                && screen(host).contains("维护公告"));
        assertEquals(Arrays.asList("公告", "置顶", "开服公告", "新", "2026.11.30", "维护公告", "新", "2026.11.30",
                "没有更多了"), screen(host));
        host.current().finish();
    }

    /** A gift's code is handed out once: claimed, shown and copied, then the row copies it. */
    private void gifts(SdkHost host, CentreArea centre) throws Exception {
        centre.gift("新手礼包", "CODE-A1", "CODE-A2");
        // A gift with no codes shows as all claimed and offers no claim button.
        centre.gift("VIP礼包");
        panelItem(host, 0);
        host.runUntil("gifts", () -> host.showing(MyGiftListActivity.class) && screen(host).contains("VIP礼包"));
        assertTrue(screen(host).containsAll(Arrays.asList("新手礼包", "领取", "VIP礼包", "已领完")));
        // Clicks the get button inside the first gift's row.
        host.row(host.view(IdRes.recyclerView), 0).findViewById(IdRes.xwBtnGet).performClick();
        host.runUntil("code", () -> host.view(IdRes.xwTvGiftCode) != null);
        // The dialog hands out the first of the gift's two codes.
        assertEquals(Arrays.asList("新手礼包", "礼包码：", "CODE-A1", "复制"), dialog());
        host.click(IdRes.xwBtnCopy);
        assertEquals("CODE-A1", clipboard());
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is dismissed, the row itself shows the code and a copy button.
        assertTrue(screen(host).containsAll(Arrays.asList("CODE-A1", "复制")));
        host.current().finish();
        panelItem(host, 0);
        host.runUntil("gifts again", () -> screen(host).contains("VIP礼包"));
        // Reopening the list keeps the claimed code on its row, so it was handed out once.
        assertTrue(screen(host).containsAll(Arrays.asList("CODE-A1", "复制")));
        host.current().finish();
    }

    /** On a device with storage, an image that fails to download ends, after its retries, with its failure callback. */
    private void imageFailure(SdkHost host) throws Exception {
        // Mounted storage with registered block stats makes the device report usable storage to
        // the loader.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        List<String> failed = new ArrayList<>();
        // Nothing serves this URL, so each download attempt fails.
        new ImageLoader().display(host.current(), null, 0, 0, "icon", "http://127.0.0.1:18360/game/img/missing.png", null,
                new ImageLoader.ImageCallback() {
                    @Override
                    public void onSuccess(ImageView iv, Bitmap bitmap, String k) {
                    }

                    @Override
                    public void onFailure(ImageView iv, String k) {
                        failed.add(k);
                    }
                }, -1, -1);
        // The failure callback must run exactly once, with the key "icon", after the loader's
        // retries.
        host.runUntil("image failure", () -> failed.size() == 1);
    }

    /** The coupon tabs count their coupons; the unused tab lists its own. */
    private void coupons(SdkHost host, CentreArea centre) throws Exception {
        // coupon takes a state, an amount, a threshold and a scope; 1000 shows as "10" and 5000 as
        // the "50" threshold, both in hundredths.
        centre.coupon(0, 1000, 5000, "全部游戏");
        centre.coupon(0, 500, 3000, "全部游戏");
        centre.coupon(2, 200, 1000, "本游戏");
        panelItem(host, 4);
        host.runUntil("coupons", () -> host.showing(CouponActivity.class)
                && screen(host).containsAll(Arrays.asList("未使用(2)", "已过期(1)", "满30可用")));
        // State 0 counts toward the unused tab (2) and state 2 toward the expired tab (1); the
        // unused tab lists its two coupons in the order they were added.
        assertEquals(Arrays.asList("代金券", "未使用(2)", "已使用", "已过期(1)", "", "10", "代金券", "满50可用",
                "适用范围：全部游戏", "2026.12.01-2026.12.31", "", "5", "代金券", "满30可用", "适用范围：全部游戏",
                "2026.12.01-2026.12.31", "没有更多了"), screen(host));
        host.current().finish();
    }

    static CouponFloatWindow window() {
        // The red-packet window lives in its own window rather than in an activity, so it is found
        // among the window manager's root views.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof CouponFloatWindow) {
                return (CouponFloatWindow) v;
            }
        }
        return null;
    }

    /** A shown view with this id under root, or null. */
    static View find(View root, int id) {
        // Depth-first like texts, it skips a matching view that is not shown and returns the first
        // shown match.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A red packet opens into the balance, which goes to the WeChat account bound on the withdraw
     * page, an empty amount refused; the record lists both.
     */
    private void redPackets(SdkHost host, CentreArea centre) throws Exception {
        // 500 shows as "5元"; only the level-type packet appears in the first tab's list.
        centre.redPacket(1, "10级红包", 500);
        centre.redPacket(3, "福利红包", 300);
        panelItem(host, 5);
        host.runUntil("red packet window", () -> window() != null);
        CouponFloatWindow window = window();
        host.runUntil("red packets", () -> texts(window).contains("10级红包"));
        List<String> shown = texts(window);
        // Index 6 holds the countdown, which changes every second, so it is checked only by its
        // prefix and removed before the full comparison.
        assertTrue(shown.remove(6).startsWith("活动剩余"));
        assertEquals(Arrays.asList("player11", "活动规则", "奖池总额", "1000元", "可提现金额", "0元", "立即提现", "等级红包",
                "福利红包", "10级红包", "5元", "领取"), shown);
        // a second load keeps one countdown of a second a tick
        host.runUntil("ticking", () -> !texts(window).contains("活动剩余1天00:00:00"));
        // Climbs from the time text through its parents until it reaches the RedPaperView page
        // that holds it.
        View page = find(window, IdRes.xwTvTime);
        while (!(page instanceof RedPaperView)) {
            page = (View) page.getParent();
        }
        ((RedPaperView) page).refreshUserInfo();
        // The reload puts the countdown back at its starting value.
        host.runUntil("reloaded", () -> texts(window).contains("活动剩余1天00:00:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // 2.5 s of looper time gives two one-second ticks, from 1 day 00:00:00 to 0 days 23:59:58;
        // a second countdown left running would bring it lower.
        assertTrue(texts(window).contains("活动剩余0天23:59:58"));
        find(window, IdRes.xwBtnRule).performClick();
        assertEquals(Arrays.asList("红包规则", "红包规则"), dialog());
        ShadowDialog.getLatestDialog().dismiss();
        find(window, IdRes.xwTvReceive).performClick();
        host.runUntil("opened", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Positions 4 and 6 bound the withdrawable label and its value, which must read 5 after
        // the packet is opened.
        host.runUntil("balance", () -> texts(window).subList(4, 6).equals(Arrays.asList("可提现金额", "5元")));
        // Position 12 is the packet row's button, which must now show as claimed.
        assertEquals("已领取", texts(window).get(12));
        assertEquals(500, centre.balance());

        find(window, IdRes.xwBtnWithdraw).performClick();
        host.runUntil("withdraw page", () -> find(window, IdRes.xwEtWx) != null);
        ((TextView) find(window, IdRes.xwEtWx)).setText("wx_player11");
        find(window, IdRes.xwBtnBind).performClick();
        // Binding answers with a dialog carrying the bind code and a copy instruction.
        host.runUntil("bind code", () -> ShadowDialog.getLatestDialog() != null && dialog().contains("绑定微信"));
        assertTrue(dialog().contains("复制绑定码发送到公众号"));
        ShadowDialog.getLatestDialog().dismiss();
        find(window, IdRes.xwIvBack).performClick();
        // Going back and pressing withdraw again must show the account as bound, with its name and
        // the balance.
        find(window, IdRes.xwBtnWithdraw).performClick();
        host.runUntil("bound", () -> texts(window).containsAll(Arrays.asList("已绑定微信", "wx_player11", "5元")));
        find(window, IdRes.xwBtnWithdraw).performClick();
        host.runUntil("amount", () -> host.view(IdRes.xwEtNum) != null);
        // Confirming with no amount must be refused.
        host.click(IdRes.xwTvSure);
        host.runUntil("empty amount refused", () -> "请输入提现金额".equals(ShadowToast.getTextOfLatestToast()));
        host.type(IdRes.xwEtNum, "3");
        host.click(IdRes.xwTvSure);
        host.runUntil("withdrawn", () -> dialog().contains("提现成功，请在微信中查收"));
        // Withdrawing 3 takes 300 off the balance of 500, which leaves 200, shown as "2元".
        assertEquals(200, centre.balance());
        host.runUntil("new balance", () -> texts(window).contains("2元"));
        ShadowDialog.getLatestDialog().dismiss();
        find(window, IdRes.xwBtnRedPaperDetail).performClick();
        host.runUntil("record", () -> texts(window).contains("-3.0元"));
        // The record lists the withdrawal first and then the opened packet, each with a signed
        // amount and a date.
        assertEquals(Arrays.asList("红包明细", "提现", "-3.0元", "2026-12-12", "10级红包", "+5.0元", "2026-12-12"),
                texts(window));
        find(window, IdRes.xwIvClose).performClick();
        // The close button must remove the window from the window manager.
        host.runUntil("closed", () -> window() == null);
        window.getNavigator().pop(); // a closed window's navigator still answers
    }

    /** Customer service shows its contacts; feedback with text reaches the server, empty is refused. */
    private void serviceAndFeedback(SdkHost host, CentreArea centre) throws Exception {
        // Panel item 1 is the customer service centre.
        panelItem(host, 1);
        host.runUntil("service center", () -> host.showing(ServiceCenterActivity.class));
        assertTrue(screen(host).containsAll(Arrays.asList("800000000", "4000000000", "意见反馈")));
        assertNull(host.view(IdRes.xwViewDividerPlayerQqgroup)); // no group: its row and divider hide
        host.click(IdRes.xwLayoutFeedback);
        host.runUntil("feedback", () -> host.showing(FeedbackActivity.class));
        host.click(IdRes.ivTitleService);
        // The service title icon opens a contact dialog listing the chat number with a copy button
        // and the phone number with a call button.
        assertEquals(Arrays.asList("客服", "Q  Q：800000000", "复制", "电话：4000000000", "拨打", "关闭"), dialog());
        // The copy button must put the chat number on the clipboard.
        host.click(IdRes.xwBtnContact);
        assertEquals("800000000", clipboard());
        host.type(IdRes.xwEtContact, "13800000011");
        // Only a contact is filled in, so the submission is refused for empty content.
        host.click(IdRes.xwBtnSubmit);
        host.runUntil("empty feedback refused", () -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        host.type(IdRes.xwEtContent, "充值没到账");
        host.click(IdRes.xwBtnSubmit);
        host.runUntil("sent", () -> host.current() instanceof ServiceCenterActivity);
        // The server must have received exactly one feedback, with the typed text.
        assertEquals(Arrays.asList("充值没到账"), centre.feedback());
        host.runUntil("thanks", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
