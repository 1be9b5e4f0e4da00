package com.ixlerex.tzchannellibrary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.android.internal.policy.DecorView;
import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;
import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.download.DownloadService;
import com.tallerel.sdk.ui.activity.GetAllotAccountSuccessActivity;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;
import sdkserver.TransServer;

/**
 * The host's part in the tests: starts the stand-in server on the port that the SDK's setting
 * names, grants what Android's host grants, binds the SDK's download service, starts the game's
 * activity and launches each activity that the SDK starts, as Android would. What reaches the
 * game's listener is kept in events.
 */
public class SdkHost implements ISDKListener {
    public final SdkServer server;
    /** The trans upload and ping back server, where sdkParams aiqiyiUrl points app.net. */
    public final TransServer trans;
    /**
     * Each entry is the listener method's name, then its first detail if it has one, such as
     * "LoginSuccess 100001_1" or "PayFail 1005".
     */
    public final List<String> events = new ArrayList<>();
    /** Intents the SDK hands to the system (no component of this app), as installs. */
    public final List<Intent> systemIntents = new ArrayList<>();
    private final Application app;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Only activities started with a request code are kept here; handResultBack takes each one out
     * once.
     */
    private final List<ForResult> forResults = new ArrayList<>();

    /** An activity started for a result, the activity that started it and the starting intent. */
    private static class ForResult {
        ActivityController<? extends Activity> controller;
        Activity starter;
        Intent intent;
    }

    public SdkHost() throws Exception {
        // Both ports are bound here, so every test calls stop() in finally to free them for the
        // next host.
        server = new SdkServer().start(18360);
        trans = new TransServer().start(18361);
        app = RuntimeEnvironment.getApplication();
        // Granted before the game starts, so the SDK finds them on its first check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // bindService to DownloadService is answered with this service's binder; without it the
        // bind never connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
    }

    /** Starts the game's activity, which starts login; the game's listener is this host. */
    public SDKBaseActivity startGame() {
        SDKBaseActivity game = Robolectric.buildActivity(SDKBaseActivity.class).setup().get();
        // Set after setup but before the looper runs, so callbacks from work posted during setup
        // reach this host.
        IXLEREX.getInstance().setListener(this);
        activities.add(game);
        return game;
    }

    /**
     * Runs the main looper, its clock kept with real time, and launches what is started until
     * done holds; fails after 30 s. An activity started for a result hands its result, when it
     * finishes, to the activity that started it and is then destroyed, as Android does.
     */
    public void runUntil(String what, BooleanSupplier done) throws Exception {
        // The limit is 30 s of real time, not of the looper's clock.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Advances the main looper's clock 50 ms. With the 50 ms sleep below, the looper's
            // clock keeps pace with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A handed-back result restarts the loop, so its effects run before anything new is
            // launched or done is checked.
            if (handResultBack()) {
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with no component is meant for the system, such as an install. It is
            // recorded, not launched.
            if (next != null && next.getComponent() == null) {
                systemIntents.add(next);
                continue;
            }
            if (next != null) {
                // The class is loaded by name. A started component that is not an Activity throws
                // here.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                ForResult started = new ForResult();
                // The starter is taken before the new activity is added, so it is the activity
                // that made the start.
                started.starter = current();
                started.intent = next;
                started.controller = Robolectric.buildActivity(type, next).setup();
                activities.add(started.controller.get());
                // the same start, with its request code (Robolectric logs each start in both lists)
                if (shadowOf(started.controller.get()).getNextStartedActivityForResult().requestCode >= 0) {
                    forResults.add(started);
                }
                continue;
            }
            // Done is checked only once there are no results or starts left to handle, so it sees
            // a settled state.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; events " + events);
            }
            // The real sleep lets the server and the SDK's background threads make progress.
            Thread.sleep(50);
        }
    }

    /**
     * Handles at most one finished activity per call, so the loop's idle runs in between.
     */
    private boolean handResultBack() {
        for (Iterator<ForResult> it = forResults.iterator(); it.hasNext(); ) {
            ForResult f = it.next();
            Activity done = f.controller.get();
            if (done.isFinishing()) {
                it.remove();
                // The result goes to the starter before the finished activity is destroyed.
                shadowOf(f.starter).receiveResult(f.intent, shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
                f.controller.pause().stop().destroy();
                return true;
            }
        }
        return false;
    }

    /** The newest activity that is not finishing. */
    public Activity current() {
        // Finishing activities are skipped even before they are destroyed. Returns null when all
        // of them finish.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public boolean showing(Class<? extends Activity> type) {
        return type.isInstance(current());
    }

    /** A shown view with this id: in the latest dialog first, then in the current activity. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning a dismissed dialog, so it is searched only while it is
        // still showing.
        if (dialog != null && dialog.isShowing()) {
            View found = dialog.getWindow().getDecorView().findViewById(id);
            if (found != null && found.isShown()) {
                return (T) found;
            }
        }
        // Needs a current activity; views that are not shown are never returned.
        return (T) shownView(current().getWindow().getDecorView(), id);
    }

    private static View shownView(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown view with this id in the windows the SDK adds itself (the floating button, its panel). */
    @SuppressWarnings("unchecked")
    public <T extends View> T floatView(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The newest windows are searched first. DecorView windows belong to activities and
        // dialogs, so skipping them leaves the windows the SDK adds itself.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i) instanceof DecorView ? null : shownView(windows.get(i), id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /** A finger's tap (down, then up) at the top left of the window that holds this view. */
    public void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Taken to the root, so (1, 1) is the window's top left. The up event follows 50 ms after
        // the down.
        v = v.getRootView();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Clicks a shown view as a player does: scrolled into sight where it scrolls, and wholly on the screen. */
    public void click(int id) {
        // Idling first lets pending layout and posted work settle, so the view and its size are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        View v = view(id);
        if (v == null) {
            throw new AssertionError("no shown view " + id + " on " + current());
        }
        // The true scrolls at once, with no animation, so the visibility check below sees the
        // result.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect shown = new Rect();
        // A view that is partly clipped or off the screen fails here, as a player could not tap
        // all of it.
        if (!v.getGlobalVisibleRect(shown) || shown.width() < v.getWidth() || shown.height() < v.getHeight()) {
            throw new AssertionError("view " + id + " is not wholly on the screen of " + current());
        }
        // performClick runs the click listener directly, with no touch events.
        v.performClick();
    }

    /** From the login screen's first page, logs in on the account page with this password. */
    public void loginWithPassword(String userName, String password) throws Exception {
        runUntil("login screen", () -> showing(LoginActivity.class) && view(IdRes.xwTvAccountLogin) != null);
        click(IdRes.xwTvAccountLogin);
        runUntil("account page", () -> view(IdRes.xwEtPwd) != null);
        type(IdRes.xwEtUsername, userName);
        type(IdRes.xwEtPwd, password);
        click(IdRes.xwBtnEnterGame);
    }

    /** From the login screen's phone page, takes a one-tap allotted account; its name. */
    public String takeAllottedAccount() throws Exception {
        runUntil("phone page", () -> showing(LoginActivity.class) && view(IdRes.xwTvFastRegister) != null);
        click(IdRes.xwTvFastRegister);
        runUntil("allotted account", () -> showing(GetAllotAccountSuccessActivity.class));
        return server.lastAllotted();
    }

    /**
     * Matches by prefix, so "LoginSuccess" counts every uid and "PayFail" counts every code.
     */
    public int count(String prefix) {
        int n = 0;
        for (String event : events) {
            if (event.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** Clicks row index of a list. */
    public void click(View list, int index) throws Exception {
        row(list, index).performClick();
    }

    /** Row index of a list, scrolled into sight as a player would. */
    public View row(View list, int index) throws Exception {
        RecyclerView recycler = (RecyclerView) list;
        recycler.scrollToPosition(index);
        // Scrolling only requests the row; it exists once layout has run, which runUntil waits
        // for.
        runUntil("row " + index, () -> recycler.findViewHolderForAdapterPosition(index) != null);
        return recycler.findViewHolderForAdapterPosition(index).itemView;
    }

    public void stop() {
        server.stop();
        trans.stop();
    }

    @Override
    public void LoginSuccess(String uId, String token, String name) {
        events.add("LoginSuccess " + uId);
    }

    @Override
    public void LoginFail(String status, int msg) {
        events.add("LoginFail " + msg);
    }

    @Override
    public void ReLoginSuccess(String uid, String token) {
        events.add("ReLoginSuccess " + uid);
    }

    @Override
    public void PaySuccess(String status) {
        events.add("PaySuccess");
    }

    @Override
    public void PayFail(String status, int msg) {
        events.add("PayFail " + msg);
    }

    @Override
    public void PayCancel() {
        events.add("PayCancel");
    }

    @Override
    public void CallCarrierPay() {
        events.add("CallCarrierPay");
    }

    @Override
    public void exit() {
        events.add("exit");
    }

    @Override
    public void exitanCancel() {
        events.add("exitanCancel");
    }

    @Override
    public void goodsLssue(String i, String status, String msg) {
        events.add("goodsLssue " + status);
    }
}
