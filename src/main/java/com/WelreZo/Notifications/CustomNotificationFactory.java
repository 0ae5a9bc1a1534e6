/*
 * Keeps one custom-layout notification in step with playback through a NotificationHelper made in
 * the constructor. After setServiceTarget and setActivityTarget, init wires the close button and
 * the tap. Each mode method then changes the action button's icon, click intent or text lines on
 * the shared view and reposts under the same ID. KeepClosed records a dismissal, so metadataUpdate
 * does not bring the notification back; playmode, changeQuality and loadingmode clear it.
 */
package com.WelreZo.Notifications;

import android.content.Context;
import android.content.Intent;

import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.R;

public class CustomNotificationFactory {

    private NotificationHelper notifHelp;
    private int mID;
    private Context mCtx;
    private Class<?> mTargetService;
    private Class<?> mActivityTarget;
    /**
     * True after dismiss or setClosedFromStatusBar(true); while it is set, metadataUpdate posts
     * nothing.
     */
    private boolean KeepClosed=false;

    /**
     * ID goes to the helper, which posts and cancels under it, so later launches replace this
     * notification rather than add another.
     */
    public CustomNotificationFactory(Context ctx, int ID, int layout,int smallicon,String ticker) {
    	this.mCtx=ctx;
	this.mID=ID;
	notifHelp= new NotificationHelper(ctx, ID, layout, smallicon, ticker);

    }
    
      public void setServiceTarget(Class<?> targetService) {
	this.mTargetService=targetService;
    }
    
       public void setActivityTarget(Class<?> activityTarget) {
	this.mActivityTarget=activityTarget;
    }
    
    public void init(){
	
	// The close and action buttons both target the service with request code 0; their different
	// actions keep their PendingIntents apart.
	Intent intent2Stop = new Intent(mCtx, mTargetService);
	intent2Stop.setAction("RADIO_NOTIFICATION_CLOSE");
	notifHelp.SetElementClickAction(intent2Stop, R.id.closeBtn);
	
	Intent intent2principal = new Intent(mCtx, mActivityTarget);
	notifHelp.SetMainIntent(intent2principal);
	
    }
    
    public void dismiss(){
    	KeepClosed=true;
    	notifHelp.cancelNotification();
    }
    
    /**
     * The button sends the same action as in pausemode; only the icon differs, pause here and play
     * there.
     */
    public void playmode() {
      KeepClosed=false;
        Intent intent2service = new Intent(mCtx, mTargetService);	    
	intent2service.setAction("RADIO_NOTIFICATION_ACTION");
        notifHelp.SetElementClickAction(intent2service, R.id.actionBtn);
        notifHelp.setImageViewResource( R.id.actionBtn,R.drawable.ic_action_pause);
        launchNotification();
        
    }
    
     public void changeQuality() {
      KeepClosed=false;
        Intent intent2service = new Intent(mCtx, mTargetService);	    
        notifHelp.setImageViewResource( R.id.actionBtn,R.drawable.ic_wait);
        notifHelp.setTextViewText(R.id.text1, mCtx.getString(R.string.change_quality_title));
        notifHelp.setTextViewText(R.id.text2,mCtx.getString(R.string.change_quality_title));
        launchNotification();
        
    }
    
    /**
     * Artist goes to text1 and title to text2; while KeepClosed is set nothing is posted, so track
     * changes after a dismissal stay hidden.
     */
    public void metadataUpdate(Metadata meta){
	if(!KeepClosed){
		Intent intent2service = new Intent(mCtx, mTargetService);	    
		intent2service.setAction("RADIO_PLAYER_PAUSE");
	
		notifHelp.setTextViewText(R.id.text1, meta.getArtist());
		notifHelp.setTextViewText(R.id.text2, meta.getTitle());
		launchNotification();
	}
    }
    
    public void pausemode() {
        Intent intent2service = new Intent(mCtx, mTargetService);	    
	intent2service.setAction("RADIO_NOTIFICATION_ACTION");
	notifHelp.SetElementClickAction(intent2service, R.id.actionBtn);
	notifHelp.setImageViewResource( R.id.actionBtn,R.drawable.ic_action_play);
        launchNotification();
    }
    
    public void loadingmode() {
     KeepClosed=false;
        Intent intent2service = new Intent(mCtx, mTargetService);	    
	intent2service.setAction("RADIO_NOTIFICATION_ACTION");
	
	notifHelp.setTextViewText(R.id.text1, mCtx.getString(R.string.LoadingMSg));

	notifHelp.setImageViewResource( R.id.actionBtn,R.drawable.ic_wait);
        launchNotification();
    }

    
      /**
       * Rebuilds from the builder and the shared view, so every earlier text, icon and click
       * change shows.
       */
      public void launchNotification(){
	  notifHelp.launchNotification();
    }

	public boolean isClosedFromStatusBar() {
		return KeepClosed;
	}

		public void setClosedFromStatusBar(boolean closedFromStatusBar) {
			KeepClosed = closedFromStatusBar;
	}
    
}
