/*
 * Builds a WebView response for a URL path from a local copy, choosing the source from the index
 * entry's resPath: assets when it contains assets, the external download directory when it
 * contains sdCard. Lookup uses the same 10-digit MD5 key as CertifiUtils and DownResources. When
 * the copy cannot be opened, the entry's hash is set to -1, so the next CertifiUtils.isHave fails
 * and the resource is downloaded again.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class WebViewUtils {
    private String mimeType = "application/x-javascript";
    private String encoding = "utf-8";

    /**
     * Returns a new instance on each call.
     */
    public static WebViewUtils getInstance() {
        return new WebViewUtils();
    }

    public synchronized WebResourceResponse shouldInterceptRequest(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String urlMD5 = CertifiUtils.md5(url);
        if (TextUtils.isEmpty(urlMD5)) {
            return null;
        }
        if (urlMD5.length() < 10) {
            return null;
        }
        String URlmd510 = urlMD5.substring(0, 10);
        ResInfo resInfo = ImgValues.resMap.get(URlmd510);

        if (resInfo == null) {
            return null;
        }
        if (TextUtils.isEmpty(resInfo.resPath)) {
            return null;
        }

        // Only URL paths are accepted; a full URL starting with http gets no response.
        if (url.startsWith("http") || url.startsWith("https")) {
            return null;
        }

        // Strips the leading slash, e.g. /res/img/a.png becomes res/img/a.png. The result is used
        // as the asset name or as the file path under the download directory, matching where
        // DownResources saved it.
        String newUrl = url.substring(1);

        if (TextUtils.isEmpty(newUrl)) {
            return null;
        }

        // Every response is labelled as UTF-8 JavaScript with status 200 and permissive CORS
        // headers, whatever the file type.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Headers", "Content-Type");

        if (resInfo.resPath.contains("assets")) {
            try {
                return new WebResourceResponse(mimeType, encoding, 200, "ok", headers, context.getAssets().open(newUrl));
            } catch (IOException e1) {
                resInfo.pathHash = "-1";   //使hash失效, 下次重新下载
                return null;
            }
        } else if (resInfo.resPath.contains("sdCard")) {
            try {
                String SDPath = getDownPath(context);
                File resFile = new File(SDPath + "/" + newUrl);
                // A path resolving outside the download directory gets no response, and its hash
                // is left unchanged.
                if (!isInsideDir(SDPath, resFile)) {
                    return null;
                }
                return new WebResourceResponse(mimeType, encoding, 200, "ok", headers, new FileInputStream(resFile));
            } catch (IOException e) {
                resInfo.pathHash = "-1";   //使hash失效, 下次重新下载
                return null;
            }
        } else {
            return null;
        }
    }

    public static String getDownPath(Context context) {
        return context.getExternalCacheDir().getPath().replace("cache", "files");
    }

    /**
     * Unlike the DownResources version, an IO error propagates to the caller's catch, which
     * invalidates the hash.
     */
    private static boolean isInsideDir(String baseDir, File file) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }
}
