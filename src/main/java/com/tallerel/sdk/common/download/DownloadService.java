/*
 * A bound service that downloads one url to one file per request, each on a new thread. runTask
 * first records the download in the database through DbDownloadOperator. It then streams the http
 * body to the target file while counting bytes, updates the record and reports the outcome.
 * Results are posted to the main looper for every listener added with addListener, plus that
 * request's own listener.
 */
package com.tallerel.sdk.common.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tallerel.framework.download.IDownloadService;
import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.framework.download.core.IProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载服务: 每个任务在自己的线程里下载, 记录存入下载数据库, 结果在主线程回调给任务的监听和全部监听
 */
public class DownloadService extends Service {

    /** 下载完成 */
    private static final int STATE_FINISHED = 5;
    /** 网络或文件读写出错时的错误码, 否则为http状态码 */
    private static final int ERROR_IO = -1;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whichever download
     * thread finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The copy-on-write list lets addListener run from any thread while notifyResult iterates over
     * it.
     */
    private final List<IProgressListener> listeners = new CopyOnWriteArrayList<IProgressListener>();
    private final IBinder binder = new DownloadBinder();
    /**
     * Set in onCreate, which Android runs before onBind, so download threads started through the
     * binder always find it set.
     */
    private DbDownloadOperator operator;

    private class DownloadBinder extends Binder implements IDownloadService {

        @Override
        public boolean download(final String url, final String targetFile, final IProgressListener listener) {
            // download returns true at once; success or failure arrives only through the
            // listeners.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runTask(url, targetFile, listener);
                }
            }).start();
            return true;
        }

        @Override
        public void addListener(IProgressListener listener) {
            listeners.add(listener);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        operator = new DbDownloadOperator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void runTask(String url, String targetFile, IProgressListener listener) {
        File target = new File(targetFile);
        DownloadFile file = new DownloadFile();
        file.setKey(url);
        file.setResUrl(url);
        file.setFilePath(targetFile);
        file.setFileName(target.getName());
        file.getStatis().setCreateTime(System.currentTimeMillis());
        // One record per url: an earlier download of the same url is replaced.
        operator.deleteFile(url);
        // The inserted row's id is kept on the file so that later updateFile calls target this
        // row.
        file.setId(operator.insertFile(file));

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Any status other than 200 goes to onError with the http code itself, e.g. 404, and
            // the database row keeps the state it was inserted with.
            if (code != HttpURLConnection.HTTP_OK) {
                notifyResult(file, listener, code);
                return;
            }
            // getContentLength is -1 when the server sends no length, and that -1 is stored as the
            // size.
            file.setFileSize(connection.getContentLength());
            file.setMimeType(connection.getContentType());
            target.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    // haveRead grows with each chunk, but nothing is reported during the read
                    // loop; listeners hear only the final outcome.
                    file.setHaveRead(file.getHaveRead() + count);
                }
            } finally {
                // Closing in finally releases both streams even when a read or write throws; the
                // exception still reaches the IOException handler.
                in.close();
                out.close();
            }
            file.setState(STATE_FINISHED);
            operator.updateFile(file);
            notifyResult(file, listener, 0);
        } catch (IOException e) {
            e.printStackTrace();
            // The partial byte count is saved to the row before the error is reported with
            // ERROR_IO.
            operator.updateFile(file);
            notifyResult(file, listener, ERROR_IO);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * errorCode 0 reports the file's state, any other value an error.
     */
    private void notifyResult(final DownloadFile file, final IProgressListener listener, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A snapshot of the shared listeners; the request's own listener is appended to
                // this copy only and is never registered.
                List<IProgressListener> targets = new ArrayList<IProgressListener>(listeners);
                if (listener != null) {
                    targets.add(listener);
                }
                for (IProgressListener l : targets) {
                    if (errorCode == 0) {
                        l.onProgressChanged(file, file.getState());
                    } else {
                        l.onError(file, errorCode);
                    }
                }
            }
        });
    }
}
