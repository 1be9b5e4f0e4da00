/*
 * Installs APK and XAPK archives through a singleton whose static state is set up by init, which
 * must run before any install call because it creates the PackageManager reference, the
 * bookkeeping maps and the background HandlerThread. install routes by file extension: an .xapk is
 * unpacked on its own thread, with data entries copied under StoragePaths.rootDir and the APK
 * copied under StoragePaths.apkDir, and the extracted APK then goes through installApk. installApk
 * parses the archive for its package name and version code, marks the package as installing and
 * posts a message to InstallHandler. InstallHandler's thread runs doInstall, which hands the file
 * to PackageUtil, clears the installing mark and notifies the optional InstallListener.
 */
package com.tallerel.sdk.common.floatwindow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tallerel.framework.utils.FileUtil;
import com.tallerel.framework.utils.PackageUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.device.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class InstallHelper {

    /**
     * Message code shared by installApk, which tags its requests with it, and InstallHandler,
     * which ignores messages carrying any other code.
     */
    private final int installMsgWhat = 32;

    private InstallHelper() {}
    private static InstallHelper instance;

    /**
     * 获取单例实例对象
     * @return InstallHelper's instance
     */
    public static InstallHelper getInstance() {
        if (instance == null) {
            instance = new InstallHelper();
        }
        return instance;
    }

    private static Context appContext;
    private static PackageManager packageManager;

    private static HandlerThread installThread;
    private static InstallHandler installHandler;

    /**
     * Package names with a request queued or in progress; installApk rejects a second request for
     * any name in here, and doInstall removes the name once the installer has been launched.
     */
    private static HashSet<String> installingPackages;
    /**
     * Maps each package name to the APK path last handed to the installer.
     */
    private static Hashtable<String, String> installedPackages;
    /**
     * Maps a package name to the XAPK archive its APK was extracted from, filled by installXapk
     * before installApk runs.
     */
    private static Hashtable<String, String> xapkSources;
    /**
     * Optional receiver of install events; doInstall checks it for null before each call.
     */
    private InstallListener listener;

    public void init(Context context) {
        appContext = context;
        packageManager = context.getPackageManager();
        installingPackages = new HashSet<>();
        installedPackages = new Hashtable<>();
        xapkSources = new Hashtable<>();

        // The dedicated thread backs InstallHandler, so doInstall runs off the caller's thread,
        // one request after another in posting order.
        installThread = new HandlerThread("InstallHelper " + this.getClass().getSimpleName());
        installThread.start();

        installHandler = new InstallHandler(installThread.getLooper());
    }

    public void install(String filePath) {
        // Empty paths and missing files are reported with a toast and go no further; otherwise a
        // name ending in ".xapk" takes the archive path and everything else is treated as a plain
        // APK.
        if (TextUtils.isEmpty(filePath) || !FileUtil.isFileExist(filePath)) {
            ToastUtil.show(ResourceIds.StringRes.xwFilePathError);
            return;
        }
        if (filePath.endsWith(".xapk")) {
            installXapk(filePath);
        } else {
            installApk(filePath);
        }
    }

    public void installXapk(final String xApkFilePath) {
        ToastUtil.show("正在复制数据文件，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the archive on every exit; any failure, including an
                // IOException from isWithinDir or a parse failure, lands in the catch and shows
                // the install-failed toast.
                try (ZipFile zf = new ZipFile(xApkFilePath)) {
                    String apkFilePath = "";
                    Enumeration<? extends ZipEntry> zes = zf.entries();
                    while (zes.hasMoreElements()) {
                        ZipEntry ze = zes.nextElement();
                        // Non-directory entries whose names start with "Android" are copied below
                        // rootDir with their archive path kept; other entries are considered only
                        // when they end in ".apk", and an entry failing the containment check is
                        // skipped instead of written.
                        if (ze.getName().startsWith("Android") && !ze.isDirectory()) {
                            if (!isWithinDir(StoragePaths.rootDir, ze.getName())) {
                                continue;
                            }
                            FileUtil.createFolder(StoragePaths.rootDir + ze.getName());
                            FileUtil.writeFile(StoragePaths.rootDir + ze.getName(), zf.getInputStream(ze));
                        } else if (ze.getName().endsWith(".apk")) {
                            if (!isWithinDir(StoragePaths.apkDir, ze.getName())) {
                                continue;
                            }
                            // If the archive holds several APK entries, each is written, and the
                            // path of the last one is the one installed.
                            apkFilePath = StoragePaths.apkDir + ze.getName();
                            FileUtil.writeFile(apkFilePath, zf.getInputStream(ze));
                        }
                    }
                    // If no apk was extracted, apkFilePath stays "" and the parse fails; pi is not
                    // null-checked, so the catch reports the failed install.
                    PackageInfo pi = packageManager.getPackageArchiveInfo(apkFilePath, 0);
                    String packageName = pi.packageName;

                    // The mapping is recorded under the parsed package name before the install
                    // request is queued.
                    xapkSources.put(packageName, xApkFilePath);
                    installApk(apkFilePath);

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ResourceIds.StringRes.xwInstallFailedAndTryAgain);
                }
            }
        }).start();
    }

    /**
     * Resolves both the base directory and base plus entry name to canonical paths, which removes
     * ".." segments and follows links, then requires the target to start with the base. Example:
     * base "/data/x/" and entry "../y.apk" resolve to "/data/x" and "/data/y.apk"; the separator
     * is re-appended to give "/data/x/", and "/data/y.apk" does not start with it, so false is
     * returned.
     */
    private static boolean isWithinDir(String baseDir, String entryName) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(baseDir + entryName).getCanonicalPath();
        // Canonical paths drop the trailing separator, so it is put back when the caller's base
        // ended with one; this stops a sibling such as "/data/xyz" from passing as inside
        // "/data/x".
        if ((baseDir.isEmpty() || baseDir.endsWith(File.separator)) && !base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.startsWith(base);
    }

    public void installApk(String apkFilePath) {
        // Returns silently on an empty or missing path, unlike install, which shows a toast.
        if (TextUtils.isEmpty(apkFilePath) || !FileUtil.isFileExist(apkFilePath)) {
            return;
        }
        PackageInfo pi = packageManager.getPackageArchiveInfo(apkFilePath, 0);
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which is
        // reported as a broken APK.
        if (pi == null) {
            ToastUtil.show(ResourceIds.StringRes.xwApkIsBroken);
            return;
        }
        String packageName = pi.packageName;
        int versionCode = pi.versionCode;

        if (isInstalling(packageName)) {
            ToastUtil.show(ResourceIds.StringRes.xwInstallingAndWait);
            return;
        }

        // The name is marked before the message is sent, so a second call for the same package
        // made while this one waits in the queue hits the isInstalling check.
        installingPackages.add(packageName);

        Message msg = installHandler.obtainMessage();
        msg.what = installMsgWhat;
        Bundle data = new Bundle();
        data.putString("filePath", apkFilePath);
        data.putString("packageName", packageName);
        data.putInt("versionCode", versionCode);
        msg.setData(data);
        installHandler.sendMessage(msg);
    }

    public boolean isInstalling(String packageName) {
        return installingPackages.contains(packageName);
    }

    /**
     * Runs on the install thread. For the host app's own package, and for any other package while
     * canSilent is false, PackageUtil.installNormal is called, the installing mark is cleared, the
     * path is recorded in installedPackages and onInstallLaunched fires; the listener thus learns
     * that the installer was started, not that installation finished.
     */
    private void doInstall(String filePath, String packageName, int versionCode) {
        Context context = SdkManager.getAppContext();

        if (context.getPackageName().equals(packageName)) {
            // normal install
            PackageUtil.installNormal(appContext, filePath);

            installingPackages.remove(packageName);
            installedPackages.put(packageName, filePath);

            if (listener != null) {
                listener.onInstallLaunched(filePath, packageName, versionCode);
            }
        } else {
            boolean canSilent = false;
            if (canSilent) {
                // silent install
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if (listener != null) {
                            listener.onInstallStart(filePath, packageName, versionCode);
                        }

                        int resultCode = PackageUtil.installSilent(appContext, filePath);
                        installingPackages.remove(packageName);

                        if (resultCode != 1) {
                            PackageUtil.installNormal(appContext, filePath);
                            installedPackages.put(packageName, filePath);
                            if (listener != null) {
                                listener.onInstallLaunched(filePath, packageName, versionCode);
                            }
                        } else {
                            if (listener != null) {
                                if (resultCode == 1) {
                                    listener.onInstallSuccess(filePath, packageName, versionCode);
                                } else {
                                    listener.onInstallError(filePath, packageName, versionCode, resultCode);
                                }
                            }
                        }

                    }
                }).start();
            } else {
                // normal install
                PackageUtil.installNormal(appContext, filePath);

                installingPackages.remove(packageName);
                installedPackages.put(packageName, filePath);

                if (listener != null) {
                    listener.onInstallLaunched(filePath, packageName, versionCode);
                }
            }
        }
    }

    /**
     * Bound to installThread's Looper in init, so handleMessage, and through it doInstall, runs on
     * that thread.
     */
    final class InstallHandler extends Handler {

        InstallHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == installMsgWhat) {
                Bundle data = msg.getData();

                String filePath = data.getString("filePath");
                String packageName = data.getString("packageName");
                int versionCode = data.getInt("versionCode");

                // A missing package name is replaced by an empty string before doInstall uses it
                // as a key and in the equals comparison.
                if (null == packageName) {
                    packageName = "";
                }
                doInstall(filePath, packageName, versionCode);
            }
        }
    }

    /**
     * Callbacks are delivered from doInstall's worker threads, not the main thread;
     * onInstallLaunched is reported once the system installer has been started.
     */
    public interface InstallListener {
        void onInstallStart(String filePath, String packageName, int versionCode);

        void onInstallError(String filePath, String packageName, int versionCode, int errorCode);

        void onInstallSuccess(String filePath, String packageName, int versionCode);

        void onInstallLaunched(String filePath, String packageName, int versionCode);
    }
}
