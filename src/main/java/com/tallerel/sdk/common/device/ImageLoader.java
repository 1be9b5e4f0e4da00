/*
 * Loads images from URLs into ImageView targets through three tiers: a soft-reference memory
 * cache, a file on storage, and a network download into a temporary file that is renamed once
 * complete. display() checks memory first. It then queues a LoadTask on a small thread pool, or
 * parks the request in a waiting list when the same URL is already loading. Workers decode or
 * download the bitmap and hand it back through a Handler. The handler sets the image or the error
 * image for the first request and for every request parked on that URL. Tasks that the pool
 * rejects are held aside and resubmitted one at a time as workers finish.
 */
package com.tallerel.sdk.common.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.http.HttpClientExecutor;
import com.tallerel.framework.utils.FileUtil;
import com.tallerel.framework.utils.MD5Util;
import com.tallerel.framework.utils.SDCardUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.CommonRequestPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * manage the download and cache of the img
 */
public class ImageLoader {
    private static final String tag = ImageLoader.class.getSimpleName();
    /**
     * Built with access order set to true, so get() and put() move an entry to the end. Values are
     * soft references, so the VM may clear a bitmap under memory pressure. getFromMemory() then
     * drops the emptied entry.
     */
    private HashMap<String, SoftReference<Bitmap>> memoryCache = new LinkedHashMap<String, SoftReference<Bitmap>>(20, 0.75f, true);
    // save the correspond relationship of url-LoadInfo when get imgs from the network
    private LinkedHashMap<String, List<LoadInfo>> waitingInfos = new LinkedHashMap<String, List<LoadInfo>>(0); 
    // if the thread pool's queue is full, then add the imgs request to here
    private ConcurrentHashMap<String, LoadTask> pendingTasks = new ConcurrentHashMap<String, ImageLoader.LoadTask>(0);
    /**
     * Holds one LoadInfo per URL that has a task in flight. display() checks it to decide whether
     * to start a new task or to join the waiting list. deliver() removes the entry once a result
     * has been posted.
     */
    private ConcurrentHashMap<String, LoadInfo> loadingUrls = new ConcurrentHashMap<String, ImageLoader.LoadInfo>(0);
    /**
     * Called when all 5 threads are busy and the 40-slot queue is full. A rejected LoadTask is
     * stored under its key, and a second task with a key already stored is not kept. Nothing is
     * stored once the executor is shut down.
     */
    private RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {

        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (!executor.isShutdown()) {
                if (r instanceof LoadTask) {
                    LoadInfo imageLoaderInfo = ((LoadTask) r).info;
                    if (pendingTasks != null && !pendingTasks.containsKey(imageLoaderInfo.key)) {
                        pendingTasks.put(imageLoaderInfo.key, (LoadTask) r);
                    }
                }
            }
        }
    };
    /**
     * Makes the no-SD-card toast appear at most once per ImageLoader instance, while every later
     * request still fails through showError().
     */
    private boolean hasShownNoSdcardToast = false;
    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * builds the ImageLoader. All view updates and callbacks happen there, as does the retry
     * resubmission posted by LoadTask.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // msg from download thread, delivered from url to waiting list
            LoadInfo imageLoaderInfo = (LoadInfo) message.obj;
            if (imageLoaderInfo != null) {
                // A null or recycled bitmap means the download or decode failed after all retries.
                // The error path is then applied to the first request and to every request waiting
                // on the same URL.
                if (imageLoaderInfo.bitmap != null && !imageLoaderInfo.bitmap.isRecycled()) {
                    // 显示图片
                    showBitmap(imageLoaderInfo.imageView, imageLoaderInfo.bitmap, imageLoaderInfo.key, imageLoaderInfo.callback);
//                  获取关联的加载项
                    List<LoadInfo> infos = waitingInfos.remove(imageLoaderInfo.url);
                    if (infos != null && infos.size() > 0) {
                        for (LoadInfo ili : infos) {
                            // 显示图片
                            showBitmap(ili.imageView, imageLoaderInfo.bitmap, imageLoaderInfo.key, ili.callback);
                        }
                        // 如果有url关联的则直接返回
                        return;
                    }
                } else {
                    showError(imageLoaderInfo.imageView, imageLoaderInfo.errorImgId, imageLoaderInfo.key, imageLoaderInfo.callback);
//                  获取关联的加载项
                    List<LoadInfo> infos = waitingInfos.remove(imageLoaderInfo.url);
                    if (infos != null && infos.size() > 0) {
                        for (LoadInfo ili : infos) {
                            // 显示失败结果
                            showError(ili.imageView, ili.errorImgId, ili.key, ili.callback);
                        }
                        // 获取关联的加载项之后直接返回。
                        return;
                    }
                }
            }
        }
    };
    private ThreadPoolExecutor executor;
    /**
     * Minimal request for the HTTP downloader. The full image URL serves as the base URL, no GET
     * parameters are added, and the request type is fixed at 1.
     */
    static class UrlRequest extends CommonRequestPackage {
        private String url;
        public UrlRequest(String url){
            this.url = url;
        }
        @Override
        public String getGetRequestParams() {
            return "";
        }
        
        @Override
        public String getBaseUrl() {
            return url;
        }
        
        @Override
        public int getRequestType() {
            return 1;
        }
        
    };

    /**
     * Streams downloaded chunks straight into the file given to the constructor. It records any
     * failure in hasError, which downloadImage() checks after the download returns.
     */
    static class FileDownloadListener implements HttpClientExecutor.IDownloadListener{
        private String savePath;
        private FileOutputStream outputStream;
        private boolean hasError;
        /**file with same content will be write to the same path<br>
         * ensure the result of multi threads' download is same by use temp file
         * @param savePath file path for save temp content
         */
        FileDownloadListener(String savePath){
            // If opening the file fails, outputStream stays null. The first write then throws
            // inside onProgressChanged(), which also sets hasError, so the download is still
            // marked as failed.
            this.savePath = savePath;
            try {
                File file = new File(savePath);
                if(!file.exists()){
                    File parent = file.getParentFile();
                    if(!parent.exists()){
                        parent.mkdirs();
                    }
                    file.createNewFile();
                }
                outputStream = new FileOutputStream(file);
            } catch (Exception e) {
                hasError = true;
                e.printStackTrace();
            }
        }
        /**
         * Writes exactly length bytes from offset. The progress value is not used.
         */
        @Override
        public void onProgressChanged(byte[] data, int offset, int length,
                int progress) {
            try {
                outputStream.write(data, offset, length);
            } catch (Exception e) {
                hasError = true;
                e.printStackTrace();
            }
        }

        /**
         * Sets the error flag before closing, so the temporary file is discarded even if the close
         * succeeds.
         */
        @Override
        public void onError(Exception e) {
            hasError = true;
            e.printStackTrace();
            try {
                if(outputStream != null){
                    outputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        /**
         * A failed close counts as an error, since buffered bytes may not have reached the file.
         */
        @Override
        public void onFinished() {
            try {
                if(outputStream != null){
                    outputStream.close();
                }
            } catch (IOException e) {
                hasError = true;
                e.printStackTrace();
            }
        }
        
        boolean hasError(){
            return hasError;
        }
        
    };
    
    public ImageLoader() {
        // With core 3, max 5 and a queue of 40, the pool runs up to 3 tasks and queues the next
        // 40. It adds threads 4 and 5 only when the queue is full. Anything beyond that goes to
        // rejectedHandler. Idle threads above the core count stop after 2 seconds.
        executor = new ThreadPoolExecutor(3, 5, 2, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(40), rejectedHandler);
    }

    public interface ImageCallback {
        /**
         * called when get image success
         * @param iv imageview
         * @param bitmap bitmap obj
         */
        void onSuccess(ImageView iv, Bitmap bitmap, String key);
        /**
         * called when get image failed
         * @param iv imageview
         * @param url image key
         */
        void onFailure(ImageView iv, String url);
    }

    /**
     * shortly display the img on the imageView
     *
     * @param imageView imageview
     * @param defaultImgId default img id when it is loading
     * @param errorImgId default img id when it is failed
     * @param imageurl url of img
     */
    public void display(ImageView imageView, int defaultImgId, int errorImgId, String imageurl) {
        // The context comes from the view, so a null view cannot be loaded through this overload.
        if (imageView == null) {
            return;
        }
        display(imageView.getContext(), imageView, defaultImgId, errorImgId, null, imageurl, null, null, -1, -1);
    }

    /**
     * Fully configurable entry point. key is the value passed to callbacks, and a null key is
     * replaced by the MD5 of the URL in startLoad(). savePath overrides the default cache file. A
     * width and height both above 0 request a scaled decode, and -1 means decode at full size.
     */
    public void display(Context context, ImageView imageView, int defaultImgId, int errorImgId, String key, String imageurl, String savePath, ImageCallback imageCallback, int width, int height) {
        if (TextUtils.isEmpty(imageurl)) {
            showError(imageView, errorImgId, key, imageCallback);
            return;
        }
        // The memory cache is keyed by URL, not by key or size. A bitmap cached at one size is
        // therefore reused for a request asking for another.
        Bitmap bitmap = getFromMemory(imageurl);
        if (bitmap != null && !bitmap.isRecycled()) {
            showBitmap(imageView, bitmap, key, imageCallback);
        } else {
            // 在save dir的到图片的path
            if (TextUtils.isEmpty(savePath)) {
                // The default file name comes from the URL. Two URLs that map to the same name
                // share one cache file.
                if (FileUtil.isSDCardAvailable()) {
                    savePath = StoragePaths.imageCacheDir + AccountHelper.getFileNameFromUrl(imageurl);
                } else {
                    savePath = StoragePaths.filesImgDir + AccountHelper.getFileNameFromUrl(imageurl);
                }
            }
            if (!SDCardUtil.hasSDCard()) {
                if (!hasShownNoSdcardToast) {
                    ToastUtil.show(ResourceIds.StringRes.xwSdcardNotMount);
                    hasShownNoSdcardToast = true;
                }
                showError(imageView, errorImgId, key, imageCallback);
                return;
            }

            // Requires free space of 1024 * 1024 as measured by SDCardUtil. This check shows its
            // toast on every failed request, unlike the no-SD toast.
            if (!SDCardUtil.hasEnoughSpace(1024 * 1024)) {
                ToastUtil.show(ResourceIds.StringRes.xwSdcardIsFilled);
                showError(imageView, errorImgId, key, imageCallback);
                return;
            }
            LoadInfo imageLoaderInfo = new LoadInfo(context, imageView, width, height, key, imageurl, savePath, imageCallback);
            imageLoaderInfo.errorImgId = errorImgId;
            // 设置默认图片，如果defaultImgId为-1，说明不需要默认图片
            if (imageView != null && defaultImgId > 0) {
                imageView.setImageResource(defaultImgId);
            }
            // Only the first request for a URL starts a task. Later requests for the same URL are
            // appended to waitingInfos and get the same bitmap, or error, when the handler
            // processes the first request's result.
            if (!loadingUrls.containsKey(imageurl)) { // 非重复请求，直接启动加载即可
                loadingUrls.put(imageurl, imageLoaderInfo);
                // 文件存在则直接显示，否则下载
                startLoad(imageLoaderInfo);
            } else { // 当前要加载的对象正在请求当中，则加入等待列表
                LogUtil.d(tag, "loading:" + key);
                // 将请求存入Map当中
                List<LoadInfo> infos = waitingInfos.get(imageurl);
                if (infos == null) {
                    infos = new ArrayList<LoadInfo>();
                }
                infos.add(imageLoaderInfo);
                waitingInfos.put(imageurl, infos);
            }
        }
    }

    /**
     * called when get resource failed
     */
    private void showError(ImageView iv, int errorImgId, String key, ImageCallback imageCallback) {
        // A non-positive errorImgId leaves the view's current image as it is. The callback still
        // receives onFailure with the key.
        if (iv != null && errorImgId > 0) {
            iv.setImageResource(errorImgId);
        }
        if (imageCallback != null) {
            imageCallback.onFailure(iv, key);
        }
    }

    /**
     * called when get resource success
     */
    private void showBitmap(ImageView iv, Bitmap bitmap, String key, ImageCallback imageCallback) {
        // Returns without calling any callback when the bitmap is unusable. Callers reach this
        // only after checking the bitmap, so failures are reported through showError() instead.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (iv != null && bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
        if (imageCallback != null) {
            if (bitmap != null) {
                imageCallback.onSuccess(iv, bitmap, key);
            } else {
                imageCallback.onFailure(iv, null);
            }
        }
    }

    /**
     * The MD5 default for key is applied here, after display() has already used the raw key for
     * its log line. It must run before the task is queued, because rejectedHandler and
     * pendingTasks use info.key as the map key.
     */
    private synchronized void startLoad(LoadInfo imageLoaderInfo) {
        if (TextUtils.isEmpty(imageLoaderInfo.savePath)) {
            imageLoaderInfo.savePath = StoragePaths.imageCacheDir + AccountHelper.getFileNameFromUrl(imageLoaderInfo.savePath);
        }
        if (TextUtils.isEmpty(imageLoaderInfo.key)) {
            imageLoaderInfo.key = MD5Util.getMd5(imageLoaderInfo.url);
        }
        LoadTask threadPoolTask = new LoadTask(imageLoaderInfo);

        executor.execute(threadPoolTask);
    }

    /**
     * Called from worker threads, or from the handler thread on a final failure. The message is
     * sent before the URL leaves loadingUrls. A display() call for the same URL in between joins
     * the waiting list and is served by this message.
     */
    private void deliver(LoadInfo imageLoaderInfo) {
        Message m = handler.obtainMessage();
        m.obj = imageLoaderInfo;
        handler.sendMessage(m);
        loadingUrls.remove(imageLoaderInfo.url);
    }

    /**
     * On a hit, the entry is removed and put back so that it moves to the end of the access order.
     * A reference the VM has cleared, or a recycled bitmap, is evicted and reported as a miss.
     */
    private Bitmap getFromMemory(String imageurl) {
        synchronized (memoryCache) {
            SoftReference<Bitmap> softBitmap = memoryCache.get(imageurl);
            if (softBitmap != null) {
                Bitmap bitmap = softBitmap.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    memoryCache.remove(imageurl);
                    memoryCache.put(imageurl, softBitmap);
                    return bitmap;
                } else {
                    memoryCache.remove(imageurl);
                }
            }
            return null;
        }
    }

    private void putToMemory(String imageurl, Bitmap bitmap) {
        synchronized (memoryCache) {
            memoryCache.put(imageurl, new SoftReference<Bitmap>(bitmap));
        }
    }

    /**
     * download image from network
     */
    public Bitmap downloadImage(LoadInfo info) {
        // Returns null on an empty URL or path, on any download or write error, on a failed
        // rename, or on a failed decode. LoadTask treats every null as a reason to retry.
        if (TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.savePath)) {
            return null;
        }
        // delete target file and use TEMP file to ensure the download safety in multi threads
        String savePathTemp = info.savePath + ".tmp";

        // The final file is deleted first, so a half-written or stale file never sits at savePath.
        // Bytes go to savePath + ".tmp" and appear at savePath only through the rename.
        FileUtil.deleteFile(info.savePath);
        UrlRequest req = new UrlRequest(info.url);
        FileDownloadListener listener = new FileDownloadListener(savePathTemp);
        Bitmap bitmap = null;
        try {
            // Runs the download synchronously on the pool thread, with the listener receiving each
            // chunk.
            HttpClientExecutor.downloadInCurrThread(req, listener);
        } catch (Exception e1) {
            FileUtil.deleteFile(savePathTemp);
            return null;
        }
        if(listener.hasError()){
            FileUtil.deleteFile(savePathTemp);
            return null;
        }
        // The rename happens only when the listener saw no error. A failed rename leaves the
        // bitmap null.
        boolean isSuccess = FileUtil.rename(savePathTemp, info.savePath);
        if (isSuccess) {
            // 如果下载成功 ，则按照给定的尺寸进行显示操作
            if (info.width > 0 && info.height > 0) {
                // Scaled decoding is used only when both dimensions are positive. A single
                // positive dimension falls back to a full-size decode.
                bitmap = BitmapDecoder.decodeFile(info.savePath, info.width, info.height);
            } else {
                bitmap = BitmapDecoder.decodeFile(info.savePath);
            }
        }
        return bitmap;
    }

    /**
     * Carries one display request through the pipeline. display() creates it. A worker fills in
     * bitmap, and the handler reads imageView, errorImgId, key and callback to apply the result.
     */
    class LoadInfo {
        private Context context;
        private ImageView imageView;
        private int width;
        private int height;
        private String key;
        private String url;
        private int errorImgId;
        private int retryCount;
        private final int maxRetry = 3;

        private String savePath;
        private ImageCallback callback;
        private Bitmap bitmap;
        public LoadInfo(Context context, ImageView imageView, int width,
                int height, String key, String imageurl, String savePath, ImageCallback imageCallback) {
            super();
            this.context = context;
            this.imageView = imageView;
            this.width = width;
            this.height = height;
            this.key = key;
            this.url = imageurl;
            this.savePath = savePath;
            this.callback = imageCallback;
        }

        public void incrementRetry() {
            retryCount++;
        }

        /**
         * retryCount starts at 0 and is incremented before each check. After failures 1, 2 and 3
         * it reads 1, 2 and 3, which are all at most 3, so the task is resubmitted. After failure
         * 4 it reads 4 and the failure is delivered. That makes at most 4 attempts.
         */
        public boolean canRetry() {
            return retryCount <= maxRetry;
        }
    }

    // thread load task to download img from net
    private class LoadTask implements Runnable {

        LoadInfo info;

        public LoadTask(LoadInfo imageLoaderInfo) {
            this.info = imageLoaderInfo;
        }

        /**
         * Reuses a non-empty file already at savePath before touching the network. If that file
         * fails to decode, needDownload stays true and it is replaced by a fresh download.
         */
        @Override
        public void run() {
            boolean needDownload = true;
            // 存在文件直接显示
            File file = new File(info.savePath);
            if (file.exists() && file.length() > 0) {
                Bitmap bitmap;
                if (info.width > 0 && info.height > 0) {
                    bitmap = BitmapDecoder.decodeFile(info.savePath, info.width, info.height);
                } else {
                    bitmap = BitmapDecoder.decodeFile(info.savePath);
                }
                if (bitmap != null && !bitmap.isRecycled()) { // 执行具体的view操作
                    // 放入缓存
                    putToMemory(info.url, bitmap);
                    info.bitmap = bitmap;
                    deliver(info);
                    needDownload = false;
                }
            }
            Bitmap bitmap;
            if (needDownload) {
                bitmap = downloadImage(info);
                if (bitmap != null && !bitmap.isRecycled()) { // 放入缓存
                    putToMemory(info.url, bitmap);
                    info.bitmap = bitmap;
                    deliver(info);
                } else {
                    // The retry decision is posted to the handler thread instead of being made
                    // inline. A resubmitted task may be queued or rejected like any new one.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            info.incrementRetry();
                            if (info.canRetry()) {
                                executor.execute(LoadTask.this);
                            } else {
                                deliver(info);
                            }
                        }
                    });
                }
            }
            // 查看是否有未执行的任务，如果次任务在其之前加入的话
            if (!executor.isShutdown() && executor.getQueue().size() == 0 && pendingTasks.size() > 0) {
                // Pending tasks are drained one per finished task, and only when the pool's queue
                // is empty at that moment. Which pending task runs next follows the
                // ConcurrentHashMap iteration order, not the order of rejection.
                Iterator<Map.Entry<String, LoadTask>> iterator = pendingTasks.entrySet().iterator();
                LoadTask task = iterator.next().getValue();
                iterator.remove();
                executor.execute(task);
            }
        }
    }
}
