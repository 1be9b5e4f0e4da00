/*
 * Keeps small SDK settings in one private SharedPreferences file behind a lazily created
 * singleton: logout and speed flags, the last pay way, ids of shown push messages, seen badge
 * versions, float state, per-user alt ids and tips, message read marks and the latest account file
 * name. Every setter writes with apply, so readers see the new value at once while the disk write
 * happens in the background. The first getInstance call needs SdkManager's application context to
 * be available.
 */
package com.tallerel.sdk.common.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallerel.sdk.common.core.SdkManager;

/**
 * 本地缓存：SDK的开关、红点版本号、已读标记等，存于SharedPreferences
 */
public class LocalCache {

    /**
     * Created on the first getInstance call and shared for the life of the process.
     */
    private static LocalCache instance;

    private final SharedPreferences sp;

    private LocalCache(Context context) {
        // MODE_PRIVATE makes the file accessible only to this app.
        sp = context.getSharedPreferences("xw_local_cache", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so threads racing on the first call do not build two instances.
     */
    public static synchronized LocalCache getInstance() {
        if (instance == null) {
            instance = new LocalCache(SdkManager.getAppContext());
        }
        return instance;
    }

    private void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, with no report of
        // write errors.
        sp.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    // 退出登录标志：为true时登录页不自动登录缓存账号
    public boolean isLogout() {
        // Defaults to false, so a fresh install allows auto-login.
        return sp.getBoolean("logout", false);
    }

    public void setLogout(boolean logout) {
        sp.edit().putBoolean("logout", logout).apply();
    }

    // 用过加速后显示加速快捷入口
    public boolean isSpeedShortcutEnabled() {
        return sp.getBoolean("speed_used", false);
    }

    public void setSpeedUsed(boolean used) {
        sp.edit().putBoolean("speed_used", used).apply();
    }

    public int getLastPayWay() {
        return sp.getInt("last_pay_way", 0);
    }

    public void setLastPayWay(int payWay) {
        putInt("last_pay_way", payWay);
    }

    // 已弹出过的推送消息ID（全屏、对话框、窗口）
    public int getFullScreenMsgId() {
        // -1 until a message id of this kind has been saved.
        return sp.getInt("msg_id_fullscreen", -1);
    }

    public void setFullScreenMsgId(int msgId) {
        putInt("msg_id_fullscreen", msgId);
    }

    public int getDialogMsgId() {
        return sp.getInt("msg_id_dialog", -1);
    }

    public void setDialogMsgId(int msgId) {
        putInt("msg_id_dialog", msgId);
    }

    public int getWindowMsgId() {
        return sp.getInt("msg_id_window", -1);
    }

    public void setWindowMsgId(int msgId) {
        putInt("msg_id_window", msgId);
    }

    // 已看过的红点版本：个人中心（消息）、礼包、客服、公告
    public String getMsgVersion() {
        // Empty until a version has been saved.
        return sp.getString("version_msg", "");
    }

    public void setMsgVersion(String version) {
        putString("version_msg", version);
    }

    public String getGiftVersion() {
        return sp.getString("version_gift", "");
    }

    public void setGiftVersion(String version) {
        putString("version_gift", version);
    }

    public String getServiceVersion() {
        return sp.getString("version_service", "");
    }

    public void setServiceVersion(String version) {
        putString("version_service", version);
    }

    public String getAnnouncementVersion() {
        return sp.getString("version_announcement", "");
    }

    public void setAnnouncementVersion(String version) {
        putString("version_announcement", version);
    }

    // 浮标被拖到移除区后为1
    public int getFloatHidden() {
        // Defaults to 0, the shown state.
        return sp.getInt("float_hidden", 0);
    }

    public void setFloatHidden(int hidden) {
        putInt("float_hidden", hidden);
    }

    public long getNewTipShowTime() {
        // 0 until a show time has been saved.
        return sp.getLong("new_tip_time", 0L);
    }

    public void setNewTipShowTime(long time) {
        putLong("new_tip_time", time);
    }

    // 每个账号上次进入的小号
    public String getLastAltId(String userId) {
        // The key is the prefix plus userId, so each account keeps its own entry.
        return sp.getString("alt_id_" + userId, "");
    }

    public void saveLastAltId(String userId, String altId) {
        putString("alt_id_" + userId, altId);
    }

    /**
     * 系统消息已读标记（红点与系统消息查询的 stime）
     */
    public long getSysMsgTime() {
        return sp.getLong("stime", 0L);
    }

    public void markSysMsgRead(long msgId) {
        // Overwrites unconditionally, unlike markMessageRead, so a smaller id moves the mark back.
        putLong("stime", msgId);
    }

    /**
     * 个人消息已读标记（红点查询的 ptime），只增不减
     */
    public long getPersonalMsgTime() {
        return sp.getLong("ptime", 0L);
    }

    public void markMessageRead(long msgId) {
        // Stores only a larger id; with 500 saved, 300 leaves it unchanged and 700 replaces it.
        if (msgId > getPersonalMsgTime()) {
            putLong("ptime", msgId);
        }
    }

    // 绑定手机提示记录（json），按账号存
    public String getBindPhoneTipRecord(String userId) {
        // Per-account key, like the alt id entries; empty until a record is saved.
        return sp.getString("bind_phone_tip_" + userId, "");
    }

    public void saveBindPhoneTipRecord(String userId, String record) {
        putString("bind_phone_tip_" + userId, record);
    }

    // 最近一次保存的账号文件名
    public String getLatestUserFile() {
        return sp.getString("latest_user_file", "");
    }

    public void setLatestUserFile(String fileName) {
        putString("latest_user_file", fileName);
    }
}
