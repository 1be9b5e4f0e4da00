/*
 * A vertical LinearLayout used as a page of a FloatWindow, giving subclasses three hooks. A
 * handler on the constructing thread delivers to onHandleMessage. A dedicated HandlerThread's
 * handler delivers to onBackgroundMessage. A broadcast receiver delivers the actions listed by
 * collectActions to onBroadcastReceived. All three are set up in the constructor, so
 * collectActions runs before a subclass's own fields are initialised. Detaching from the window
 * unregisters the receiver and quits the worker looper, and nothing recreates them, so a
 * re-attached fragment has no worker thread.
 */
package com.tallerel.sdk.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import com.tallerel.framework.base.BaseBroadcastReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FloatFragment extends LinearLayout {
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that runs the
     * constructor.
     */
    private Handler handler;
    private Context context;
    private FloatWindow floatWindow;
    private Bundle data;
    /**
     * Filled by collectActions; if it stays empty, no receiver is registered and receiver stays
     * null.
     */
    private ArrayList<String> actions = new ArrayList<>();
    private BaseBroadcastReceiver receiver;
    private HandlerThread workerThread;
    private WorkerHandler workerHandler;

    public FloatFragment(FloatWindow floatWindow, Bundle data) {
        super(floatWindow.getContext());
        this.handler = new UiHandler(this);
        this.floatWindow = floatWindow;
        this.data = data;
        // The application context is used both to register and to unregister, so the two calls
        // always use the same context.
        this.context = getContext().getApplicationContext();

        setOrientation(VERTICAL);

        // The thread name includes the subclass name, so each fragment's worker can be told apart.
        workerThread = new HandlerThread("FloatFragment worker:" + getClass().getSimpleName());
        workerThread.start();
        workerHandler = new WorkerHandler(this, workerThread.getLooper());
        collectActions(actions);
        // The receiver is registered only when at least one action was collected, and
        // onDetachedFromWindow checks for null before unregistering.
        if (actions != null && actions.size() > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            receiver = new BaseBroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    onBroadcastReceived(context, intent);
                }
            };
            context.registerReceiver(receiver, filter);
        }
    }

    public FloatWindow getFloatWindow() {
        return floatWindow;
    }

    public FloatWindow.Navigator getNavigator() {
        return floatWindow.getNavigator();
    }

    public void onHandleMessage(Message msg) {
    }

    public void onBackgroundMessage(Message msg) {
    }

    public void collectActions(ArrayList<String> actions) {
    }

    public void onBroadcastReceived(Context context, Intent intent) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            // Clearing the field after unregistering prevents a second detach from unregistering
            // the same receiver twice.
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        if (workerHandler != null && workerHandler.getLooper() != null) {
            // Quitting the looper ends the worker thread and drops any messages still queued on
            // it.
            workerHandler.getLooper().quit();
            workerHandler = null;
        }
    }


    /**
     * Holds the fragment weakly, so queued messages do not keep a detached view alive; messages
     * that arrive after the fragment is collected are ignored.
     */
    private static class WorkerHandler extends Handler {
        private final WeakReference<FloatFragment> fragmentRef;

        WorkerHandler(FloatFragment view, Looper looper) {
            super(looper);
            fragmentRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() != null) {
                fragmentRef.get().onBackgroundMessage(msg);
            }
        }
    }

    /**
     * Uses the same weak-reference dispatch as WorkerHandler, but on the constructing thread's
     * looper, forwarding to onHandleMessage.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<FloatFragment> fragmentRef;

        public UiHandler(FloatFragment view) {
            fragmentRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() != null) {
                fragmentRef.get().onHandleMessage(msg);
            }
        }
    }
}
