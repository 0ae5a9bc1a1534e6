package com.WelreZo.Notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Owns one builder and one RemoteViews per notification id. The setters only change the view, and
 * launchNotification builds and posts the result.
 */
public class NotificationHelper {

    private Context contexto;
    private int NOTIFICATION_ID;
    NotificationManager notificationManager;
    Notification notification;
	
	NotificationCompat.Builder mBuilder;
	RemoteViews contentView;
	Intent MainIntent;

    
    /**
  
     * @param ctx Contexto donde se dibuja la notificacion 
     * @param ID_Notification es el handler de la notificacion
     * @param NotifLayout es el XML a usar como UI de la notificacion
     * @param SmallIcon es el icono que aparecera en la notificacion
     * @param text_first_notif es el texto que aparecera cuando se despliegue la notificacion
     * */
    
    public NotificationHelper(Context ctx,int ID_Notification,int NotifLayout,int SmallIcon,String text_first_notif){
        contexto = ctx; 
        NOTIFICATION_ID = ID_Notification;

        notificationManager = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);
        
        contentView = new RemoteViews(contexto.getPackageName(), NotifLayout);
     
        
		mBuilder = new NotificationCompat.Builder(contexto);
		mBuilder.setSmallIcon(SmallIcon)
        .setTicker(text_first_notif)
        .setContent(contentView);
		
    }
    
    /**
     * Desactiva la cancelacion automatica de la notificacion
     * @param cancelable no se usa; la cancelacion automatica siempre queda desactivada
     * */
    
    public void SetCancelableNotificacion(Boolean cancelable){
    	
    	mBuilder.setAutoCancel(false);
    }
        
    /**
     * Configura el color de estilo del led cuando la notificacion se ejecuta
     * @param led_on_time cuantioempo dematendra encendido
     * @param led_off_time cuantio tiempo durara apagado
     * @param col color del led
     * */
    public void SetLedsAction(int col,int led_on_time,int led_off_time){
    	
    	// Kept in the builder, so every later launch carries them.
    	mBuilder.setLights(col, led_on_time, led_off_time);

    }
        
    /**
     * Asigna un nuevo texto al ticker de la notificacion
     * @param texto es la nueva informacion para el ticker
     * */
    
    public void SetTicker (String texto ){
    	mBuilder.setTicker(texto);
    }

    /**
     * Configura si la notificacion debe vibrar, y en que perido de milisegundos.
     * @param interval contiene los intervalos de vibracion, los numeros pares representan el tiempo de vibracion y lo impares la pausa
     * del proximo pulso de vibracion 
     * */
    
    public void SetVibration(long []interval){
    	// Kept in the builder, like SetLedsAction.
    	mBuilder.setVibrate(interval);

    }
    
    /**
     * Asigna al click de un elemento de la vista un intent que lanza un servicio
     * @param intent intent del servicio a lanzar
     * @param ID_Btn id del elemento de la vista
     * */
       public void SetElementClickAction(Intent intent,int ID_Btn){

        // Request code 0 and flags 0 mean that intents equal in action and component share one
        // PendingIntent. A distinct action is what keeps two buttons apart.
        PendingIntent contentIntent = PendingIntent.getService(contexto,
                0, intent, 0);

		contentView.setOnClickPendingIntent(ID_Btn, contentIntent);
    	
    }
       
    public void setTextViewText (int idtextview, String texto){

		contentView.setTextViewText(idtextview, texto);
    	
    }
    public void setImageViewResource (int idimgview, int srcimg){

		contentView.setImageViewResource(idimgview, srcimg);
    	
    }
       
        public void SetMainIntent(Intent intent){

        // Flags 0: a later call with an equal intent gets the existing PendingIntent back, along
        // with its original extras.
        PendingIntent contentIntent = PendingIntent.getActivity(contexto,
                0, intent, 0);
		mBuilder.setContentIntent(contentIntent);

    	
    }
       
    /**
     * Construye y lanza la notificacion en la barra de estado de android
     * 
     * */
    
    public void launchNotification(){

    	notification = mBuilder.build();
        // FLAG_NO_CLEAR is added to the builder's flags (such as the lights'), which keeps "clear
        // all" from removing it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Reattaches contentView so the latest setText and setImage changes are carried in this
        // post.
        notification.contentView = contentView;
        // Reusing NOTIFICATION_ID updates the posted notification in place instead of adding a
        // second one.
        notificationManager.notify(NOTIFICATION_ID, notification);

    }
    
    public void cancelNotification(){
    	notificationManager.cancel(NOTIFICATION_ID);
    }
	
	
}
