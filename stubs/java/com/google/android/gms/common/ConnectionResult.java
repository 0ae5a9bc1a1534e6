// Stand-in for Google Play services (com.google.android.gms.common): not the library, only what the app uses.
package com.google.android.gms.common;

/** Outcome of a connection attempt. */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
