// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served here): receives push messages delivered as MESSAGING_EVENT intents.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base for the app's push receiver. A started intent with the action
 * com.google.firebase.MESSAGING_EVENT carries one message in its extras; it is handed to
 * onMessageReceived on a background thread, one message at a time, and the service stops when
 * the work queue is done.
 */
public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private ExecutorService mExecutor;
    private int mLastStartId;
    private int mPending;

    /**
     * Called on a background thread for each received message.
     */
    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            mLastStartId = startId;
        }
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        final RemoteMessage message = new RemoteMessage(intent.getExtras());
        synchronized (this) {
            mPending++;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
                } finally {
                    synchronized (FirebaseMessagingService.this) {
                        mPending--;
                    }
                    stopIfIdle();
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        int startId;
        synchronized (this) {
            if (mPending > 0) {
                return;
            }
            startId = mLastStartId;
        }
        stopSelf(startId);
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }
}
