package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.api.SplashActivity;
import com.lorvetor.sdk.api.XwSDK;
import com.lorvetor.sdk.api.XwSplashPlugin;
import com.lorvetor.sdk.core.SdkRuntime;
import com.reyun.sdk.ReYunGame;
import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.sdk.common.device.ResourceIds.IdRes;
import com.tallerel.sdk.common.device.StoragePaths;
import com.tallerel.sdk.common.download.DbDownloadOperator;
import com.tallerel.sdk.common.monitor.CrashHandler;
import com.tallerel.sdk.common.monitor.StatisticsReporter;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.activity.PayActivity;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.PayArea;
import sdkserver.ReportArea;

/**
 * Download and install, crash and statistics reports, role and game events, the splash. The SDK
 * starts once a JVM; the download test, which needs its first start, runs first by name.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadReportTest {

    /**
     * A logged-in player pays with WeChat while the pay plugin is not installed: the plugin package
     * that the server names is downloaded with its row and progress, handed to the system's
     * installer, and the pay screen is back; once the device has installed it, paying again
     * launches it. A package the server does not have fails the download and installs nothing.
     */
    @Test
    public void downloadInstallsPayPlugin() throws Exception {
        SdkHost host = new SdkHost();
        try {
            PayArea pay = host.server.area(PayArea.class);
            host.server.addAccount("payer03", "secret03", "");
            // Only WeChat itself counts as installed here. The plugin package is not, so the first
            // two pays download it instead of launching it.
            PayTest.install("com.tencent.mm");
            Activity game = host.startGame();
            host.loginWithPassword("payer03", "secret03");
            host.runUntil("login", () -> host.count("LoginSuccess") == 1);
            // Download rows are keyed by the full URL, so the queries below build their keys from
            // this prefix plus the file name.
            String files = "http://127.0.0.1:" + host.server.getPort() + "/download/";

            // a package the server does not have: the row stays unfinished and nothing is installed
            pay.plugPath("/download/missing.apk");
            PayTest.openPay(host, PayTest.order("d-1", "600"));
            host.click(IdRes.xwLlWechat);
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("download failed", () -> "下载支付插件失败".equals(ShadowToast.getTextOfLatestToast()));
            // The failed download must still leave its row, or get(0) throws. That row never
            // reaches state 5, the state the fully read row below has.
            assertNotEquals(5, new DbDownloadOperator(game).queryFile("key = ?", new String[]{files + "missing.apk"}).get(0).getState());
            // No intent was sent to the system, so no installer was started.
            assertTrue(host.systemIntents.isEmpty());

            // Only the server's plugin path changes; the pay screen is still open, so the same
            // button is pressed again.
            pay.plugPath("/download/wxplugin.apk");
            host.click(IdRes.xwBtnPayNow);
            // Both must hold: the installer intent was sent and the pay screen is back on top.
            host.runUntil("install", () -> !host.systemIntents.isEmpty() && host.showing(PayActivity.class));
            File apk = new File(StoragePaths.apkDir + "wxplugin.apk");
            // The file is compared byte for byte with the server's file, so a partial write fails
            // here even if the row says done.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/download/wxplugin.apk")), Files.readAllBytes(apk.toPath()));
            DownloadFile row = new DbDownloadOperator(game).queryFile("key = ?", new String[]{files + "wxplugin.apk"}).get(0);
            assertEquals(5, row.getState());
            // File size and bytes read both equal the file on disk, so progress counted every byte
            // once.
            assertEquals(apk.length(), row.getFileSize());
            assertEquals(apk.length(), row.getHaveRead());
            Intent install = host.systemIntents.get(0);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(apk), install.getData());
            // An APK is handed to the system's package installer as ACTION_VIEW with its file URI
            // and this MIME type.
            assertEquals("application/vnd.android.package-archive", install.getType());

            // the device installs the plugin: paying again launches it, set paid
            PayTest.install("wxpay.plugin");
            wxpay.plugin.PayActivity.setPaid(true);
            host.click(IdRes.xwBtnPayNow);
            host.runUntil("paid by the plugin", () -> host.count("PaySuccess") == 1);
            // There is still only the one intent, so the third pay neither downloaded nor
            // installed again.
            assertEquals(1, host.systemIntents.size());
        } finally {
            // This runs in finally, so a failed assertion still stops this host before the next
            // test.
            host.stop();
        }
    }

    /** The crash handler that the SDK's start sets sends the crash log; a statistics item reaches the server. */
    @Test
    public void reportCrashAndStatistics() throws Exception {
        SdkHost host = new SdkHost();
        try {
            // Starting the game starts the SDK, and that start sets the default uncaught handler
            // checked below.
            host.startGame();
            ReportArea reports = host.server.area(ReportArea.class);
            StatisticsReporter.reportItem(7);
            host.runUntil("statistics item", () -> item(reports, 7) != null);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
            // The throw is uncaught on its own thread, so it goes to the default handler without
            // failing the test's thread.
            Thread game = new Thread(() -> {
                throw new IllegalStateException("game thread broke");
            });
            game.start();
            // After join the handler has run, and only its report is left to wait for.
            game.join();
            host.runUntil("crash log", () -> item(reports, 2) != null);
            String log = item(reports, 2).getString("errorlog");
            assertTrue(log.contains("--崩溃日志--"));
            assertTrue(log.contains("IllegalStateException: game thread broke"));
        } finally {
            host.stop();
        }
    }

    /**
     * The game's role data reaches the server and the analytics when it enters the game, a level
     * change reaches the analytics; malformed role data is dropped.
     */
    @Test
    public void reportRoleOnEnterGame() throws Exception {
        SdkHost host = new SdkHost();
        try {
            ReportArea reports = host.server.area(ReportArea.class);
            List<String> users = new ArrayList<>();
            XwSDK.loginSingle(host.startGame(), "role-device", new OnLoginListener() {
                @Override
                public void onLoginSuccess(Bundle bundle) {
                    users.add(bundle.getString("key_user_id"));
                }

                @Override
                public void onLoginFailed(String msg) {
                }
            });
            host.runUntil("login", () -> users.size() == 1);
            // This JSON is cut short and must be dropped with no report. That is why
            // roles().get(0) below is the r1 role.
            IXLEREX.getInstance().reportUserData(host.current(), "{\"is_reg\":1,\"role_id\":");
            IXLEREX.getInstance().reportUserData(host.current(),
                    "{\"is_reg\":1,\"role_id\":\"r1\",\"role_nick\":\"Hero\",\"server_id\":\"7\",\"server_name\":\"S7\"}");
            host.runUntil("role", () -> !reports.roles().isEmpty());
            JSONObject role = reports.roles().get(0);
            assertEquals("r1", role.getString("role"));
            assertEquals("Hero", role.getString("rolename"));
            assertEquals("7", role.getString("serverid"));
            assertEquals("S7", role.getString("servername"));
            assertEquals(UserSession.getUserId(), role.getString("userid"));
            // The analytics login event is matched as one text holding the account id, server id
            // and nickname.
            assertTrue(ReYunGame.EVENTS.contains("login " + SdkRuntime.getAccountId() + " 0 7 Hero"));

            RoleInfo levelUp = new RoleInfo();
            levelUp.setRoleId("r1");
            levelUp.setRoleLevel("8");
            // Only id and level are set. A level change reaches the analytics alone, so the server
            // still has one role.
            XwSDK.onRoleInfoChange(levelUp);
            host.runUntil("level change", () -> AppLog.EVENTS.contains("update_level 8"));
            assertEquals(1, reports.roles().size());
        } finally {
            host.stop();
        }
    }

    /** With debug on in the settings the debug splash shows, then the game's launch activity goes on. */
    @Test
    public void splashDebugShowsThenFinishes() throws Exception {
        // SDK params are shared by every test in the JVM. They are restored in finally so the
        // debug flag does not leak.
        String params = SdkRuntime.getSdkParams();
        SdkRuntime.setSdkParams(new JSONObject(params).put("debug", "1").toString());
        try {
            GameLaunch.finished.clear();
            GameLaunch launch = Robolectric.buildActivity(GameLaunch.class).setup().get();
            TextView splash = (TextView) ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("debug", splash.getText().toString());
            assertTrue(GameLaunch.finished.isEmpty());
            // The debug splash stays until main-looper time passes; one second is enough for it to
            // hand on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, GameLaunch.finished.size());
            assertTrue(launch.isFinishing());
        } finally {
            SdkRuntime.setSdkParams(params);
        }
    }

    /** With no splash plugin configured the launch activity goes on at once and SplashActivity finishes. */
    @Test
    public void splashNoneFinishesAtOnce() throws Exception {
        GameLaunch.finished.clear();
        GameLaunch launch = Robolectric.buildActivity(GameLaunch.class).setup().get();
        assertEquals(1, GameLaunch.finished.size());
        assertTrue(launch.isFinishing());
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        // onCreate called super.onCreate, which the framework checks after onCreate
        assertTrue(ReflectionHelpers.<Boolean>getField(Robolectric.buildActivity(SplashActivity.class).create().get(), "mCalled"));
    }

    /** The game's launch activity: it shows the splash and then starts the game. */
    public static class GameLaunch extends XwSplashPlugin {
        /**
         * This list is static and outlives a test, so each test clears it before building the
         * launch activity.
         */
        static final List<Activity> finished = new ArrayList<>();

        @Override
        public void onXwSplashFinish(Activity activity) {
            finished.add(activity);
        }
    }

    /**
     * Returns null while no report with that id has arrived, which runUntil polls on. A report
     * without an id reads as 0.
     */
    private static JSONObject item(ReportArea reports, int id) {
        for (JSONObject report : reports.reports()) {
            if (report.optInt("id") == id) {
                return report;
            }
        }
        return null;
    }

}
