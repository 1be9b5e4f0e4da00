/*
 * Downloads a web resource to external storage and records it in ImgValues.resMap, so later
 * requests can be served from the file. downloadAndSave filters the URL and streams the body to a
 * file whose location mirrors the URL path under the download directory. Only after a successful
 * write does it create or update the index entry, using the URL query as the hash. saveResInfo
 * writes the whole in-memory index back to the database; until it runs, downloaded entries exist
 * only in memory.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * 下载并保存网页资源
 */

public class DownResources {

    private Context context;
    private String SDPath = "";
    private static int downNum = 0;

    public DownResources(Context context) {
        SDPath = getDownPath(context);
        this.context = context;
    }

    /**
     * Does nothing without storage read permission or when the URL does not contain exactly one
     * '?'. Also skips paths starting with /H5 or /h5 and .js, .json and .txt files. Network and
     * file errors are logged and swallowed, leaving the index unchanged.
     */
    public synchronized void downloadAndSave(String URLpath) {
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            URL url = new URL(URLpath);
            String[] strings = URLpath.split("\\?");
            if (strings.length != 2) {
                return;
            }

            String originalUrl = url.getPath();
            if (originalUrl.startsWith("/H5")) {
                return;
            }
            if (originalUrl.startsWith("/h5")) {
                return;
            }

            if (originalUrl.endsWith(".js")) {
                return;
            }
            if (originalUrl.endsWith(".json")) {
                return;
            }
            if (originalUrl.endsWith(".txt")) {
                return;
            }

            // saveResources reads the connection to the end and also closes the stream.
            URLConnection urlconnection = url.openConnection();
            InputStream inputStream = urlconnection.getInputStream();
            if (!saveResources(inputStream, originalUrl)) {
                return;
            }

            // The key is computed the same way as in CertifiUtils.isHave, so the entry written
            // here is the one that lookup finds. For example, /res/img/a.png?v7 is stored under
            // the first 10 hex digits of MD5(img/a.png) with pathHash v7.
            String urlMD5 = CertifiUtils.md5(originalUrl);
            if (TextUtils.isEmpty(urlMD5)) {
                return;
            }
            if (urlMD5.length() < 10) {
                return;
            }

            String URlmd510 = urlMD5.substring(0, 10);
            ResInfo resInfo = ImgValues.resMap.get(URlmd510);
            if (resInfo == null) {
                ResInfo resInfo1 = new ResInfo();
                // sdCard tells WebViewUtils to serve this entry from the download directory.
                resInfo1.resPath = "sdCard";
                resInfo1.pathHash = strings[1];
                resInfo1.pathMD5 = URlmd510;
                resInfo1.resUrl = originalUrl;

                ImgValues.resMap.put(URlmd510, resInfo1);
            } else {
                resInfo.resPath = "sdCard";
                resInfo.pathHash = strings[1];
                resInfo.pathMD5 = URlmd510;
                resInfo.resUrl = originalUrl;
            }


        } catch (MalformedURLException e) {
            Log.i("TZ", e.getMessage() + "    1    " + URLpath);
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.i("TZ", e.getMessage() + "     2   " + URLpath);
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("TZ", e.getMessage() + "    3    " + URLpath);
            e.printStackTrace();
        }
    }

    // 将资源写入SD卡下与url路径对应的目录, 已存在的文件先删除; 写完返回true
    private boolean saveResources(InputStream inputStream, String originalUrl) {
        // Splits the path at its last slash: /res/img/a.png gives directory /res/img and file
        // a.png, saved as download dir + /res/img/a.png. A path that resolves outside the download
        // directory is refused and its stream closed.
        int index = originalUrl.lastIndexOf("/");
        String fileName = originalUrl.substring(index + 1);
        String dirName = originalUrl.substring(0, index);

        File file = new File(SDPath + dirName + File.separator, fileName);
        if (!isInsideDir(SDPath, file)) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.i("TZ", "保存异常2---->" + originalUrl);
            }
            return false;
        }

        File tempFile = new File(SDPath + dirName);
        // mkdirs creates any missing parent directories; its result is not checked, so a failure
        // only shows when the file is opened.
        if (!tempFile.exists()) {//判断文件夹是否存在
            tempFile.mkdirs();
        }

        // Copies in 300 KB chunks until read returns -1. An existing file is deleted first, so the
        // new content replaces it.
        byte[] b = new byte[300 * 1024];
        FileOutputStream outputStream = null;
        try {
            if (file.exists()) {//判断文件是否存在 如果存在删除文件
                file.delete();
            }

            outputStream = new FileOutputStream(file);
            while (true) {
                int count = inputStream.read(b);
                if (count == -1) {
                    break;
                }
                outputStream.write(b, 0, count);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            Log.i("TZ", "保存异常1---->" + originalUrl);
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or not.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.i("TZ", "保存异常2---->" + originalUrl);
            }

        }
    }

    /**
     * Swaps cache for files in the external cache path, e.g.
     * /storage/emulated/0/Android/data/pkg/cache becomes
     * /storage/emulated/0/Android/data/pkg/files. WebViewUtils computes the same path to read the
     * files back.
     */
    public String getDownPath(Context context) {
        return context.getExternalCacheDir().getPath().replace("cache", "files");
    }

    /**
     * Compares canonical paths, so .. components and symbolic links are resolved before the check.
     * The file must lie strictly below the base directory, and any IO error counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies every index entry into a list and hands it to ResInfo.insert. Any exception is
     * ignored, and the in-memory map stays as it is.
     */
    public static void saveResInfo(Context context) {
        try {
            ArrayList<ResInfo> list = new ArrayList<>();
            for (String key : ImgValues.resMap.keySet()) {
                list.add(ImgValues.resMap.get(key));
            }
            ResInfo.insert(context, list);
        } catch (Exception e) {

        }
    }
}
