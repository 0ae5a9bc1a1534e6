// Stand-in for Google Play services Instance ID (com.google.android.gms.iid): not the library, only what the app uses.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service told when the instance's tokens must be refreshed: each start is such a notice and
 * calls onTokenRefresh().
 */
public class InstanceIDListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called when tokens must be fetched again. Does nothing by default. */
    public void onTokenRefresh() {
    }
}
