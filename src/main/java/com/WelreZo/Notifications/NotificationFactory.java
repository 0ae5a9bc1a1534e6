/*
 * Turns a Push into a system notification. Text pushes go straight to the static builders. Image
 * pushes go through launchImgNotif, which downloads the picture with Picasso and falls back to the
 * text forms when that yields nothing or fails. Every builder posts under the static notifID, so
 * each push replaces the one before. The static builders read mBitLargeIcon, which only the
 * constructor loads, so a factory must be constructed before they are called directly.
 */
package com.WelreZo.Notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.WelreZo.Model.Push;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.squareup.picasso.Picasso;

public class NotificationFactory {

    /**
     * Action, extra keys and type values put on intents to MainActivity; they are static but not
     * final, so reassigning one changes every later intent.
     */
    public static String NOTIFICATION_PUSH = "NOTIFICATION_PUSH";
    public static String NOTIFICATION_TYPE = "TYPE";
    public static String NOTIFICATION_TYPE_WEBLINK = "WEBLINK";
    public static String NOTIFICATION_TYPE_SINGLE = "SINGLE";
    public static String NOTIFICATION_MESSAGE = "MESSAGE";

    private static Bitmap mBitLargeIcon;
    /**
     * Shared by all pushes: posting under one ID means a new push replaces the shown one instead
     * of stacking.
     */
    public static int notifID=2000;
    
    private Context mCtx;
    private Push mPush;

    public NotificationFactory(Context ctx, Push push) {
	this.mCtx=ctx;    
	this.mPush=push;    
		// Static, so each new factory overwrites the icon that every static builder uses.
		mBitLargeIcon =BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
		if (Build.VERSION.SDK_INT <= 19) {
			mBitLargeIcon=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
		} else {
			mBitLargeIcon=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);

		}
    }
    
    /*
     * Lanza notificacion con info w push SIN URL
     */
       public void launchTextInformationNotification() {
		// Ticker and title both come from the web title through controlTitle; the body is the text
		// resume.
		launchSingleNotification(mCtx, R.drawable.notif_welrezo, controlTitle(mPush.getWebTitle()),
					controlTitle(mPush.getWebTitle()), mPush.getTextResume());
	}
	
	/*
     * Lanza notificacion con info w push imagen SIN URL
     */
       public void launchImageInformationNotification() {
		
		// Both image methods share this path; whether it links to the web is decided inside by
		// isweblink, not by which method was called.
		launchImgNotif(mPush);
	}
	
	/*
     * Lanza notificacion con link web
     */
       public void launchTextLinkNotification() {
			launchWebLinkNotification(mCtx, R.drawable.notif_welrezo,
					controlTitle(mPush.getWebTitle()), controlTitle(mPush.getWebTitle()),
					mPush.getTextResume(), mPush.getUrl());
	}
	
	/*
     * Lanza notificacion con imagen y link web
     */
       public void launchImageLinkNotification() {
		
		launchImgNotif(mPush);
	}
	
	private void launchImgNotif(Push push){
		// With no image URL nothing is posted at all.
		if (push.getImageUrl() != null) {
			try {
				// Picasso's get() loads synchronously and throws when called on the main thread,
				// which lands in the catch below and falls back to the text form.
				Bitmap bitmap = Picasso.with(mCtx).load(push.getImageUrl()).get();
				if (bitmap != null) {
					// Reads mPush, the same object every shown caller passes as push.
					if (mPush.isweblink()) {
						launchBigPicMultiLineWebNotif(mCtx, R.drawable.notif_welrezo,
								controlTitle(mPush.getWebTitle()),
								controlTitle(mPush.getWebTitle()), mPush.getTextResume(), mPush.getUrl(),
								bitmap);
					} else {
						launchBigPictureNotification(mCtx, R.drawable.notif_welrezo,
								controlTitle(mPush.getWebTitle()),
								controlTitle(mPush.getWebTitle()), mPush.getTextResume(),
								bitmap);
					}

				} else {

					// A null bitmap falls back to the text notification of the same kind.
					if (mPush.isweblink()) {
						launchTextLinkNotification();
					} else {
						launchTextInformationNotification();
					}
				}

			} catch (Exception e) {
				// Any load error also falls back, so the push still shows without its picture.
				e.printStackTrace();
				if (mPush.isweblink()) {
					launchTextLinkNotification();
				} else {
					launchTextInformationNotification();
				}
			}
		}
    }
	/**
	 * Keeps the title only when it has more than five characters, else returns the push_notitle
	 * string: "Noticias" (8) is kept, while "Hola" (4), any five-character title or null gets the
	 * fallback.
	 */
	private String controlTitle(String title) {
		String altTitle = mCtx.getString(R.string.push_notitle);

		if (title != null && title.length() > 5) {
			altTitle = title;
		}
		return altTitle;

	}
	
    public static void launchSingleNotification( Context ctx, int icon,
			String ticker, String title, String text) {

		// CREACION DEL INTENT
		Intent resultIntent = new Intent(ctx, MainActivity.class);
		// If MainActivity is already in the task, activities above it are cleared and the running
		// instance gets the intent instead of a new one.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Action NOTIFICATION_PUSH with TYPE set to SINGLE and MESSAGE set to the title mark this
		// launch as a push for MainActivity.
		resultIntent.setAction(NOTIFICATION_PUSH);
		resultIntent.putExtra(NOTIFICATION_TYPE, NOTIFICATION_TYPE_SINGLE);
		resultIntent.putExtra(NOTIFICATION_MESSAGE, title);

		// FLAG_ONE_SHOT lets the PendingIntent fire only once. Request code 0 and the same action
		// and component make every single-type push match the same PendingIntent; FLAG_UPDATE_CURRENT
		// puts this push's extras in it.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, 0,
				resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		// CREACION DE LA NOTIFICAOCION
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Pattern {100, 200} waits 100 ms and then vibrates 200 ms. Lights blink blue 1000 ms on
		// and 1000 ms off. Auto-cancel removes the notification once it is tapped.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx).setTicker(ticker)
				.setSmallIcon(icon)
				.setLargeIcon(mBitLargeIcon)
				.setContentTitle(title)
				.setContentText(text)
				.setSound(alarmSound)
				.setContentIntent(resultPendingIntent)
				.setColor(Color.parseColor("#212121"))
				.setLights(Color.BLUE, 1000, 1000)
				.setVibrate(new long[] { 100, 200 }).setAutoCancel(true);
		mNotificationManager.notify(notifID, mBuilder.build());

	}

	public static void launchBigPictureNotification(Context ctx,
			int icon, String ticker, String title, String text, Bitmap imgBit) {
		// CREACION DEL INTENT
		Intent resultIntent = new Intent(ctx, MainActivity.class);
		resultIntent.setAction(NOTIFICATION_PUSH);
		resultIntent.putExtra(NOTIFICATION_TYPE, NOTIFICATION_TYPE_SINGLE);
		resultIntent.putExtra(NOTIFICATION_MESSAGE, title);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Same component, action and request code as launchSingleNotification, so both share one
		// PendingIntent whose extras this call replaces.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, 0,
				resultIntent,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		// CREACION DE LA NOTIFICAOCION
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The expanded view shows the picture with text as its summary; no content text is set, so
		// the collapsed view shows only the title.
		NotificationCompat.BigPictureStyle estiloNot = new NotificationCompat.BigPictureStyle();
		estiloNot.bigPicture(imgBit).setSummaryText(text)
				.setBigContentTitle(title);
		// Pattern {1000, 1000} waits a second and then vibrates a second; high priority and red
		// lights set picture pushes apart from text ones.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx).setTicker(ticker).setSmallIcon(icon)
				.setLargeIcon(mBitLargeIcon).setContentIntent(resultPendingIntent)
				.setContentTitle(title).setStyle(estiloNot)
				.setSound(alarmSound).setPriority(NotificationCompat.PRIORITY_HIGH)
				.setLights(Color.RED, 1000, 1000)
				.setVibrate(new long[] { 1000, 1000 }).setAutoCancel(true);
		mNotificationManager.notify(notifID, mBuilder.build());

	}

       /*
        * notificaciones con link a url
        */

	public static void launchWebLinkNotification(Context ctx, int icon,
			String ticker, final String title, final String text, String URL) {

		// ACTION_VIEW on the URL opens whatever app handles it rather than MainActivity, so no
		// push extras are attached.
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(URL));
		// Flags 0 reuse an existing matching PendingIntent; the URL is part of the match, so each
		// distinct URL gets its own.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				notificationIntent, 0);

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService((Context.NOTIFICATION_SERVICE));

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx).setTicker(ticker).setSmallIcon(icon).setLargeIcon(mBitLargeIcon)
				.setContentTitle(title).setContentText(text)
				.setSound(alarmSound).setContentIntent(contentIntent)
				.setColor(Color.parseColor("#212121"))
				.setLights(Color.BLUE, 1000, 1000)
				.setVibrate(new long[] { 100, 200 }).setAutoCancel(true);
		mNotificationManager.notify(notifID, mBuilder.build());
	}

	/*
	 * Notificacion con imagen y link web
	 */

	public static void launchBigPicMultiLineWebNotif(Context ctx,
			int icon, String ticker, String title, String resume,
			String url, Bitmap btmpImage) {

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, i, 0);

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// estilo de la notificacion
		NotificationCompat.BigPictureStyle inboxStyle = new NotificationCompat.BigPictureStyle();
		// The resume becomes the summary under the picture; as in launchBigPictureNotification,
		// the collapsed view shows only the title.
		inboxStyle.bigPicture(btmpImage).setSummaryText(resume)
				.setBigContentTitle(title);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx).setTicker(ticker).setSmallIcon(icon)
				.setLargeIcon(mBitLargeIcon).setContentIntent(pIntent)
				.setContentTitle(title).setStyle(inboxStyle)
				.setSound(alarmSound).setPriority(NotificationCompat.PRIORITY_HIGH)
				.setLights(Color.RED, 1000, 1000)
				.setVibrate(new long[] { 1000, 1000 }).setAutoCancel(true);

		// fin de estilo de la noticacion
		NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notifID, mBuilder.build());

	}

}
