// Stand-in for Google Play services GCM (com.google.android.gms.gcm): not the library, only what the app uses.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

/**
 * Service that receives push messages. Each intent it is started with is one message: its
 * "from" extra is the sender and its extras are the message data. onMessageReceived runs on a
 * worker thread of its own for each message; once the last pending message is handled the
 * service stops itself on the main thread.
 */
public abstract class GcmListenerService extends Service {

    /** Extra of the message intent naming the sender. */
    public static final String EXTRA_FROM = "from";

    private int pending;
    private int lastStartId;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        lastStartId = startId;
        if (intent == null) {
            if (pending == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        pending++;
        final String from = intent.getStringExtra(EXTRA_FROM);
        final Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        final Handler main = new Handler(getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(from, data);
                } finally {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (--pending == 0) {
                                stopSelf(lastStartId);
                            }
                        }
                    });
                }
            }
        }, "GcmListenerService:message");
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called on a worker thread for each message. Does nothing by default. */
    public void onMessageReceived(String from, Bundle data) {
    }
}
