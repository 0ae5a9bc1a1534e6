/*
 * Fetches a GCM registration token through GCMUtils on a background thread, then reports it to a
 * listener on the main thread.
 */
package com.WelreZo.Gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.WelreZo.Utils.GCMUtils;

public class GCMTokenTask extends AsyncTask<String, String, String> {


	private Context ctx;
	private GCMDataListener mListener;
	
	public GCMTokenTask(Context ct){
		ctx=ct;
	}
	public void setListener(GCMDataListener ml) {
		mListener=ml;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... args) {
		String token=null;
		try {
			// Any exception is printed and swallowed, so the token stays null and onPostExecute
			// reports an error.
			token=GCMUtils.ObtenerRegistrationTokenEnGcm(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	@Override
	protected void onPostExecute(String token) {
		// A null or empty token goes to onGCMError; mListener is used without a null check, so
		// setListener must be called before execute.
		if(token!=null && token.length()>0){
			mListener.onGCMTokenGet(token);
		}else{
			mListener.onGCMError();
		}
	}
	
	

}
