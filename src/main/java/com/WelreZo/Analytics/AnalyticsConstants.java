/*
 * String keys handed to the analytics tracker: screen names, event categories, actions and labels.
 * In the code shown, GcmPushListenerService uses GCM as the category, PUSH_PING, PUSH_RECEIVED and
 * PUSH_RECEIVED_TYPE as actions, and PUSH_TYPE_RECEIVED_CONTENT or PUSH_TYPE_RECEIVED_WEBLINK as
 * labels. The groups below follow that split: screens first, then categories, then actions and
 * labels.
 */
package com.WelreZo.Analytics;

public class AnalyticsConstants {
	
	/* Pantallas */

	public static String PROGRAMACION_SCREEN = "Pantalla Programación";
	public static String ENVIVO_SCREEN = "Pantalla En vivo";
	public static String ABOUT_SCREEN = "Pantalla Acerca De..";
	public static String INTERACT_SCREEN = "Interaccion.";
	/**
	 * Has the same text as SOCIAL_DIALOG, so a report cannot tell the screen and the event
	 * category apart by value alone.
	 */
	public static String SOCIAL_DIALOG_SCREEN = "Social Dialog";
	
	/* Eventos */
	
	public static String RATING = "Rating";
	public static String SHARE_ACTION = "Compartir";
	public static String SOCIAL_DIALOG = "Social Dialog";
	public static String PLAYER = "Player";
	/**
	 * Category for push events; GcmPushListenerService pairs it with PUSH_PING, PUSH_RECEIVED or
	 * PUSH_RECEIVED_TYPE.
	 */
	public static String GCM = "GCM";
	public static String INTERACT = "INTERACT";
	public static String VIEW = "VIEW";
	public static String VIDEO = "VIDEO";
	public static String INTRO = "INTRO";
	
	//Eventos
	public static String SOCIAL_ITEM = "Item";
	public static String QUALITY_CHANGE = "Cambio de calidad";
	public static String KILL = "Kill";
	public static String PLAYER_ERROR = "Error";
	public static String GCM_PUSH_RECEIVED = "Push Notification Recibida";
	
	public static String PLAY = "PLAY";
	public static String CLICK = "CLICK";
	
	
	/*Label Compartir*/
	public static String SHARE_CLICK = "Click";
	
	//Label Cambio de calidad
	public static String QUALITY_SD = "SD";
	public static String QUALITY_HD = "HD";
	
	//Label KILL
	public static String KILL_NOTIFICATION = "KILL from Notificacion";
	
	//Label ERROR
	public static String PLAYER_ERROR_STREAMING = "STREAMING";
	public static String PLAYER_ERROR_NETWORK = "NETWORK";
	
	// Aceptar/Cancelar Social Llamada a dialog
	public static String OK = "OK";
	/**
	 * Compare MESSAGE_SEND_OK below, whose text "Ok" differs from this one only in case.
	 */
	public static String FAIL = "FAIL";
	
	// Items Social Hub
	public static String SOCIAL_ITEM_FB = "FB";
	public static String SOCIAL_ITEM_TWTR = "Twitter";
	public static String SOCIAL_ITEM_INSTA = "Instagram";
	public static String SOCIAL_ITEM_YTB = "Youtube";

	// Push Events
	public static String PUSH_RECEIVED = "Notificacion recibida";
	/**
	 * Action whose label is PUSH_TYPE_RECEIVED_WEBLINK when the push has the weblink flag, and
	 * PUSH_TYPE_RECEIVED_CONTENT otherwise.
	 */
	public static String PUSH_RECEIVED_TYPE = "TIPO Notificacion recibida";
	public static String PUSH_TYPE_RECEIVED_CONTENT ="Info";
	public static String PUSH_TYPE_RECEIVED_WEBLINK="WebLink";
	/**
	 * Action logged for a ping push, with the current date from DateUtils.getDate as its label; a
	 * ping shows no notification.
	 */
	public static String PUSH_PING = "PING";
	public static String PUSH_CLICK = "Notificacion Abierta";

	// Message Send Event
	public static String MESSAGE_SEND = "Message Send";
	public static String MESSAGE_SEND_OK = "Ok";
	public static String MESSAGE_SEND_FAIL = "Fail";
	public static String MESSAGE_IMAGE_ATTACH = "Image Attach";
	public static String MESSAGE_IMAGE_ATTACH_CAMERA = "Image Attach Camera";
	public static String MESSAGE_IMAGE_ATTACH_GALLERY = "Image Attach Gallery";

	// LoginMode
	public static String SOCIAL_LOGIN = "Social Login";
	public static String SOCIAL_LOGIN_SOURCE = "Source";
	public static String SOCIAL_SOURCE_GOOGLE = "Google";
	public static String SOCIAL_SOURCE_FB = "Fb";
}
