/*
 * Handles incoming GCM messages. Each message first initializes PrefManager and Analytics, then
 * its bundle string extras are read into a Push. A ping push is only logged as an event with the
 * current date. Any other push logs its receipt and its type, then shows one of four
 * NotificationFactory notifications, chosen by the weblink flag and by push.isImageLoaded(). The
 * last parsed push is kept in pushFromApi.
 */
package com.WelreZo.Gcm;

import android.os.Bundle;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.Model.Push;
import com.WelreZo.Notifications.NotificationFactory;
import com.WelreZo.Utils.DateUtils;
import com.WelreZo.data.Constants;
import com.WelreZo.data.PrefManager;
import com.google.android.gms.gcm.GcmListenerService;

public class GcmPushListenerService extends GcmListenerService {
    
	private static final String TAG = GcmPushListenerService.class.getName();
	
	private NotificationFactory mNotifFactory;
	
	private Push pushFromApi;
	
	private String lastDate;
	
	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		super.onMessageReceived(from, bundle);
        // Both singletons are initialized on every message because the service may run without the
        // rest of the app having started.
        PrefManager.getInstance().init(this);
		Analytics.initialize(this);
		if(bundle!=null){
			pushFromApi=createPushFromBundle(bundle);
			// createPushFromBundle always returns a new Push, so this check always passes.
			if(pushFromApi!=null){
				if(pushFromApi.isPing()) {
					Analytics.getInstance().trackEvent(AnalyticsConstants.GCM, AnalyticsConstants.PUSH_PING,DateUtils.getDate());
				}else{
					goNotification(pushFromApi);
				}
			}
		}
    }
	
	/**
	 * Flags are matched as case-sensitive substrings, so "true" or "istrue" set them and "TRUE"
	 * does not. Missing keys leave the Push defaults in place, so a bundle without isweblink still
	 * reaches goNotification when it is not a ping.
	 */
	private Push createPushFromBundle(Bundle bundle) {
		Push p= new Push();
		
		String isPing = bundle.getString("isPing");
		if(isPing!=null && isPing.contains("true")){
			p.setPing(true);
		}
		
		String isWeb = bundle.getString("isweblink");
		if(isWeb!=null){
			
			if(isWeb.contains("true")){
				p.setIsweblink(true);
	
				String wtitle = bundle.getString("webTitle");
				if(wtitle!=null)p.setWebTitle(wtitle);
				
				String wtext = bundle.getString("textResume");
				if(wtext!=null)p.setTextResume(wtext);
				
				String img = bundle.getString("imageUrl");
				if(img!=null)p.setImageUrl(img);
				
				String url = bundle.getString("url");
				if(url!=null)p.setUrl(url);
					
			}else{
				// A content push reads "title" and "message" into the same webTitle and textResume
				// fields that a link push fills from "webTitle" and "textResume".
				p.setIsweblink(false);
				String ctitle = bundle.getString("title");
				if(ctitle!=null)p.setWebTitle(ctitle);
				
				String ctext = bundle.getString("message");
				if(ctext!=null)p.setTextResume(ctext);
				
				String img = bundle.getString("imageUrl");
				if(img!=null)p.setImageUrl(img);
				
			}
		
			
		}

		return p;
	}

	private boolean dateValidation(String date) {
		 
		boolean var = false;
		
		if(date==null){
			var=true;
		}
		else if(DateUtils.isPassedTime(lastDate, Constants.NOTIFICATION_TIMEOUT))var=true;
		
		return var;
	}
	

	private void goNotification(Push push){
		 if(push!=null){

			// The label is the push title, which stays unset when the bundle had no title key.
			Analytics.getInstance().trackEvent(AnalyticsConstants.GCM, AnalyticsConstants.PUSH_RECEIVED,push.getWebTitle());
			if(push.isweblink()){
				Analytics.getInstance().trackEvent(AnalyticsConstants.GCM, AnalyticsConstants.PUSH_RECEIVED_TYPE, AnalyticsConstants.PUSH_TYPE_RECEIVED_WEBLINK);
				if(push.isImageLoaded()){
					new NotificationFactory(this, push).launchImageLinkNotification();
				}
				else{
					new NotificationFactory(this, push).launchTextLinkNotification();
				}
			}else{
				Analytics.getInstance().trackEvent(AnalyticsConstants.GCM, AnalyticsConstants.PUSH_RECEIVED_TYPE, AnalyticsConstants.PUSH_TYPE_RECEIVED_CONTENT);
				if(push.isImageLoaded()){
					new NotificationFactory(this, push).launchImageInformationNotification();
				}
				else{
					new NotificationFactory(this, push).launchTextInformationNotification();
				}
				
			}
		}
	}
	
}
