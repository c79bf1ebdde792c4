package com.welverex.sns.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main thread that hands its messages to the owner (an Activity or Fragment)
 * through {@link MessageCallback#handleMessage2}. The owner is held weakly, so pending delayed
 * messages do not keep a finished screen alive; messages arriving after it is gone are dropped.
 */
public class MainHandler extends Handler {

    public interface MessageCallback {
        void handleMessage2(Message message);
    }

    private final WeakReference<MessageCallback> callbackRef;

    public MainHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MessageCallback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage2(msg);
        }
    }
}
