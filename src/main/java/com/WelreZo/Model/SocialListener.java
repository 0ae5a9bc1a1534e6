/*
 * Reports Google or Facebook login results, with a User on success, plus cancellation.
 */
package com.WelreZo.Model;

public interface SocialListener {
	
	public void onGoogleLoginSuccess(User user);
	public void onGoogleLoginError();
	public void onFacebookLoginSuccess(User user);
	public void onFacebookLoginError();
	void onLoginCanceled();
}
