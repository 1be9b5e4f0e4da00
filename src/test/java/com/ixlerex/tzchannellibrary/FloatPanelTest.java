/*
 * Drives one logged-in game session through the floating button: it waits for the button and opens
 * its panel, checks the panel's rows and red points, then clicks rows to reach each screen or
 * dialog, sets the speed, drags the speed shortcut and the button, and hides and shows the button
 * from the personal center. Clicking a row or opening a screen can close the panel, so each step
 * calls openPanel, which taps the button only when the panel's list is not attached. One SdkHost
 * carries the whole run and is stopped in finally, even when a step fails.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;

import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.floatwindow.FloatManager;
import com.tallerel.sdk.ui.activity.AnnouncementListActivity;
import com.tallerel.sdk.ui.activity.CouponActivity;
import com.tallerel.sdk.ui.activity.MyGiftListActivity;
import com.tallerel.sdk.ui.activity.PersonalCenterActivity;
import com.tallerel.sdk.ui.activity.ServiceCenterActivity;
import com.tallerel.sdk.ui.dialog.QrCodeDialog;
import com.tallerel.sdk.ui.dialog.SpeedDialog;
import com.tallerel.sdk.ui.floatwindow.CouponFloatWindow;
import com.tallerel.sdk.ui.widget.RedPointImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatPanelTest {

    /**
     * After login the floating button shows; its panel lists the seven items the server's config
     * turns on, with the server's red points, and each item opens its screen, the public account's
     * with its configured name; the button hides, shows and moves.
     */
    @Test
    public void panelListsConfiguredItemsAndEachOpensItsScreen() throws Exception {
        SdkHost host = new SdkHost();
        try {
            host.server.addAccount("player21", "secret21", "");
            host.startGame();
            host.loginWithPassword("player21", "secret21");
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            // The button appears only after login succeeds, so the wait has to follow the login
            // wait.
            host.runUntil("float button", () -> host.floatView(IdRes.xwFloatViewMenu) != null);
            ViewGroup list = openPanel(host);
            List<Boolean> redPoints = new ArrayList<>();
            // The flags are read in row order, so the expected string below pins both which rows
            // carry a red point and where they sit.
            for (int i = 0; i < 7; i++) {
                redPoints.add(((RedPointImageView) host.row(list, i).findViewById(IdRes.xwIv)).isShowRedPoint());
            }
            assertEquals("[true, false, true, false, false, false, false]", redPoints.toString());
            assertEquals(7, ((RecyclerView) list).getAdapter().getItemCount());

            // Indexed by row position: row 3 opens a dialog rather than an activity, so its slot
            // is null and it is left out of the loop below.
            Class<?>[] screens = {MyGiftListActivity.class, ServiceCenterActivity.class,
                    AnnouncementListActivity.class, null, CouponActivity.class};
            // Each activity is finished after it shows, so the next openPanel starts again from
            // the game with the panel closed.
            for (int i : new int[] {0, 1, 2, 4}) {
                host.row(openPanel(host), i).performClick();
                host.runUntil("screen " + i, () -> screens[i].isInstance(host.current()));
                host.current().finish();
            }
            host.row(openPanel(host), 3).performClick();
            host.runUntil("public account dialog", () -> ShadowDialog.getLatestDialog() instanceof QrCodeDialog);
            assertEquals("\"游戏助手\"", PayTest.text(host, IdRes.xwTvWxPublicName));
            ShadowDialog.getLatestDialog().dismiss();
            host.row(openPanel(host), 6).performClick();
            host.runUntil("speed dialog", () -> ShadowDialog.getLatestDialog() instanceof SpeedDialog);
            // speed on at 2, the bar dragged to 0 is saved as 1
            host.click(IdRes.xwIvPlus);
            host.click(IdRes.xwTvSubmit);
            // setProgress alone does not end a drag, so the stop-tracking callback is called by
            // hand and the chosen value is saved through it.
            SeekBar bar = host.view(IdRes.xwSeekbar);
            bar.setProgress(0);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            assertEquals(1, FloatManager.defaultTab);
            ShadowDialog.getLatestDialog().dismiss();
            // the speed shortcut, dropped on the right half, keeps to the right edge and half hides there
            host.runUntil("speed shortcut", () -> host.floatView(IdRes.xwIvFastEntrance) != null);
            View side = host.floatView(IdRes.xwIvFastEntrance).getRootView();
            int width = side.getResources().getDisplayMetrics().widthPixels;
            long s = SystemClock.uptimeMillis();
            // Pressing at (1, 1) and moving to x = width - 1 drops the shortcut at the far right,
            // on the right half of the screen.
            side.dispatchTouchEvent(MotionEvent.obtain(s, s, MotionEvent.ACTION_DOWN, 1, 1, 0));
            side.dispatchTouchEvent(MotionEvent.obtain(s, s + 50, MotionEvent.ACTION_MOVE, width - 1, 400, 0));
            // The 4 s idle between the move and the lift lets the test observe a late lift; the
            // position is checked right after the lift.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            side.dispatchTouchEvent(MotionEvent.obtain(s, s + 4000, MotionEvent.ACTION_UP, width - 1, 400, 0));
            WindowManager.LayoutParams sideAt = (WindowManager.LayoutParams) side.getLayoutParams();
            // Right after the lift the shortcut sits flush with the edge: with width 1080 and a
            // shortcut 100 wide, x is 980.
            assertEquals(width - side.getMeasuredWidth(), sideAt.x);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // A further 4 s idle moves it half off screen: with the same numbers, x goes from 980
            // to 1030.
            assertEquals(width - side.getMeasuredWidth() / 2, sideAt.x);
            host.row(openPanel(host), 5).performClick();
            // The red paper screen is its own window rather than an activity, so it is found by
            // scanning the window views.
            host.runUntil("red paper window", () -> window(CouponFloatWindow.class) != null);
            window(CouponFloatWindow.class).dismiss();
            openPanel(host);
            host.floatView(IdRes.xwTvAccount).performClick();
            host.runUntil("personal center", () -> host.showing(PersonalCenterActivity.class));

            // the personal center hides and shows the button; a drag moves it
            host.click(IdRes.xwLayoutFloatIcon);
            // Both the button and the panel's list must be gone before the button is hidden.
            host.runUntil("hidden", () -> host.floatView(IdRes.xwFloatViewMenu) == null
                    && host.floatView(IdRes.xwRecyclerView) == null);
            host.click(IdRes.xwLayoutFloatIcon);
            host.runUntil("shown", () -> host.floatView(IdRes.xwFloatViewMenu) != null);
            View button = host.floatView(IdRes.xwFloatViewMenu).getRootView();
            long t = SystemClock.uptimeMillis();
            // A drag to (200, 400) ends on the left side, so x snaps to 0 and y centres the button
            // on the finger: a button 80 high gives y = 360.
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 400, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 400, 0));
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getLayoutParams();
            assertEquals(0, at.x);
            assertEquals(400 - button.getMeasuredHeight() / 2, at.y);
            // The drag must not open the panel the way a tap would.
            assertEquals(null, host.floatView(IdRes.xwRecyclerView));
        } finally {
            host.stop();
        }
    }

    /**
     * Returns the panel's list, tapping the button first only when the list is not already
     * attached; tapping an open panel could close it again.
     */
    private static ViewGroup openPanel(SdkHost host) throws Exception {
        if (host.floatView(IdRes.xwRecyclerView) == null) {
            host.tap(host.floatView(IdRes.xwFloatViewMenu));
        }
        host.runUntil("panel", () -> host.floatView(IdRes.xwRecyclerView) != null);
        return host.floatView(IdRes.xwRecyclerView);
    }

    /**
     * Returns the first view of the given type among all window views the process holds, or null
     * when none matches, so it can serve as a runUntil condition.
     */
    private static <T> T window(Class<T> type) {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }
}
