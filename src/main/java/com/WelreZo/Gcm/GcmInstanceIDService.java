/*
 * Receives instance ID token refresh callbacks; the empty onTokenRefresh means a refreshed token
 * triggers no action.
 */
package com.WelreZo.Gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmInstanceIDService extends InstanceIDListenerService {

	private static final String TAG = GcmInstanceIDService.class.getName();


	@Override
	public void onTokenRefresh() {
	}
	
}
