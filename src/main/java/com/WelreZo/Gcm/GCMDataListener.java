/*
 * Callback that GCMTokenTask uses to report a fetched token or a failure.
 */
package com.WelreZo.Gcm;

public interface GCMDataListener {
	public void onGCMTokenGet(String token);
	public void onGCMError();
}
