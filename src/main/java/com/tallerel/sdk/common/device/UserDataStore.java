/*
 * Keeps shared key-value data in a properties file named udata, placed in the parent of the
 * external-storage account directory. Each read loads the whole file afresh. Each write loads the
 * file, changes one key and rewrites the whole file, under the singleton's lock.
 * StoragePaths.createDirectories must have set internalUcacheDir first.
 */
package com.tallerel.sdk.common.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * SD卡上各游戏共用的数据：每个包名最近一次保存的账号文件名等；存于账号目录旁的 udata 文件
 */
public class UserDataStore {

    private static final UserDataStore instance = new UserDataStore();

    public static UserDataStore getInstance() {
        return instance;
    }

    private File file() {
        // Resolved on every call, so it follows the current internalUcacheDir; e.g.
        // ".../tallerel/ucache/" gives ".../tallerel/udata".
        return new File(new File(StoragePaths.internalUcacheDir).getParentFile(), "udata");
    }

    private synchronized Properties load() {
        Properties props = new Properties();
        File file = file();
        // A missing file, or one that fails to load, yields empty properties, so the getters fall
        // back to null or their defaults.
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                props.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(in);
            }
        }
        return props;
    }

    private synchronized void set(String key, String value) {
        // Loading, modifying and storing inside one synchronized method keeps two writers in this
        // process from losing each other's key.
        Properties props = load();
        props.setProperty(key, value);
        OutputStream out = null;
        try {
            File file = file();
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            props.store(out, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setUserDataPath(String packageName, String userFileName) {
        set("user_" + packageName, userFileName);
    }

    /**
     * @return 该包名最近一次保存的账号文件名，没有时为null
     */
    public String getUserDataPath(String packageName) {
        return load().getProperty("user_" + packageName);
    }

    public String getRebateLastPayTime() {
        return load().getProperty("rebate_last_pay_time", "0");
    }
}
