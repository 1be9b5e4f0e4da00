/*
 * Starts and binds DownloadService and keeps the resulting IDownloadService in static state shared
 * by all callers. bindService starts the service and then binds it with a
 * DownloadServiceConnection. When that connection receives the binder, it stores the service,
 * calls the caller's listener and registers any queued progress listeners. startDownload works
 * only after that callback, because until then isServiceBound is false.
 */
package com.tallerel.sdk.common.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tallerel.framework.download.IDownloadService;
import com.tallerel.framework.download.core.IProgressListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadServiceManager {

    private static class DownloadServiceConnection implements ServiceConnection {
        private ServiceConnectedListener listener;

        public DownloadServiceConnection(ServiceConnectedListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // Any binder that does not implement IDownloadService is ignored, and the listener is
            // not called.
            if (null != binder && binder instanceof IDownloadService) {
                service = (IDownloadService) binder;
                if (null != listener) {
                    listener.onConnected();
                }
                if (null != pendingListeners
                        && pendingListeners.size() > 0) {
                    for (IProgressListener listener : pendingListeners) {
                        service.addListener(listener);
                    }
                    pendingListeners.clear();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the shared reference makes isServiceBound false, so startDownload returns
            // false until a new connection arrives.
            service = null;
        }
    }

    public interface ServiceConnectedListener {
        void onConnected();
    }

    public static class ContextHolder {
        ContextWrapper context;

        ContextHolder(ContextWrapper context) {
            this.context = context;
        }
    }

    /**
     * Keyed by the ContextWrapper created inside bindService, so each call adds its own entry,
     * even for the same context.
     */
    private static HashMap<Context, DownloadServiceConnection> connections = new HashMap<Context, DownloadServiceConnection>();

    private static IDownloadService service;

    private static ArrayList<IProgressListener> pendingListeners = new ArrayList<IProgressListener>();

    public static ContextHolder bindService(Context context,
                                            ServiceConnectedListener listener) {
        try {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            // Starting the service before binding keeps it running after the binding ends. The
            // bind flags are 0, without BIND_AUTO_CREATE, so the bind itself does not create the
            // service.
            contextWrapper.startService(new Intent(contextWrapper,
                    DownloadService.class));
            DownloadServiceConnection connection = new DownloadServiceConnection(
                    listener);
            if (contextWrapper.bindService(new Intent()
                            .setClass(contextWrapper, DownloadService.class),
                    connection, 0)) {
                connections.put(contextWrapper, connection);
                return new ContextHolder(contextWrapper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the bind was refused or an exception was thrown; in that case the listener is
        // never called.
        return null;
    }

    public static boolean isServiceBound() {
        return service != null;
    }

    public static boolean startDownload(String url, String targetFile,
                                        IProgressListener listener) {
        boolean started = false;
        if (isServiceBound()) {
            // Returns false without queuing anything when the service is not yet bound, so callers
            // should wait for ServiceConnectedListener.onConnected.
            started = service.download(url, targetFile, listener);
        }
        return started;
    }

}
