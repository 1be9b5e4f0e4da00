/*
 * Holds the shared resource index that the WebView client consults: a map from 10-digit path keys
 * to ResInfo entries. A background task fills it from the database or, when the database returns
 * nothing, from the assets file resConfig.txt. The map is concurrent because the task may still be
 * filling it while requests read it.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public  class ImgValues {
    private static Context  context;
    //数据库所有的数据数据
    private static ArrayList<ResInfo> list = null;
    //本地所有的已经下载完成的数据
    public static Map<String, ResInfo> resMap = new ConcurrentHashMap<>();

    /**
     * Single version value that CertifiUtils compares against the queries of the fixed script and
     * config files.
     */
    public static String JSConfig = "";

    /**
     * 在后台读取本地资源信息列表
     */
    public static void readAssetsTxt(Context mcontext){
       // Each call starts a new background load; loaded entries are merged into resMap,
       // overwriting entries with the same key.
       context = mcontext;
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute();
    }
    public static class MyAsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {
            // Database entries take priority; the assets config is read only when the database
            // returns nothing.
            list = ResInfo.read(context);
            if (list == null || list.size() == 0) {
                //这时读取assets 里面的资源配置文件
                getAssetsConfig(context);
            }
            for (ResInfo resInfo : list) {
                resMap.put(resInfo.pathMD5, resInfo);
            }

            return "执行完成";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    //获取assets 里面的资源配置文件
    public static String  getAssetsConfig(Context mcontext){
        InputStream in = null;
        String res = null;
        try {
            in = mcontext.getAssets().open("resConfig.txt");
            if (in == null) {
                return null;
            }
            // Reads at most 500 KB in a single read call. Each line of the form key:hash:path
            // becomes an entry, and lines that do not split into exactly three parts on ':' are
            // skipped. The parsed list is then written to the database, so later loads find it
            // there.
            byte[] allTargetFileBytes = new byte[500 * 1024];
            in.read(allTargetFileBytes);
            in.close();

            String allInfo = new String(allTargetFileBytes, "utf-8");
            res = allInfo;
            String info[] = allInfo.split("\\n");
            for (int i = 0; i < info.length; i++) {
                String[] details = info[i].split(":");
                if (details.length == 3) {
                    ResInfo resInfo = new ResInfo();
                    resInfo.pathMD5 = details[0];
                    resInfo.pathHash = details[1];
                    resInfo.resPath = details[2];
                    list.add(resInfo);
                }
            }
            ResInfo.insert(mcontext, list);
            return res;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }
}
