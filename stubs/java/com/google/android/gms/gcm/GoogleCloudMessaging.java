// Stand-in for Google Play services GCM (com.google.android.gms.gcm): not the library, only what the app uses.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    /** Scope of the InstanceID tokens used for push messages. */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
