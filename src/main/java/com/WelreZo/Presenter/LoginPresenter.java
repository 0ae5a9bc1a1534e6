/*
 * Handles Facebook and Google sign-in for one activity and reports each result to an optional
 * SocialListener as a parsed User. For Facebook, setFacebookButton registers a callback on the
 * shared CallbackManager; on success it sends an asynchronous Graph "me" request and parses the
 * JSON it returns. For Google, the constructor builds a GoogleApiClient, and googleLogin passes
 * the sign-in intent and the GOOGLE_LOGIN request code to the view, which starts it. The activity
 * must forward onActivityResult here: GOOGLE_LOGIN results go to the Google parser and every other
 * request code goes to Facebook's CallbackManager.
 */
package com.WelreZo.Presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.WelreZo.Logger.L;
import com.WelreZo.Model.Api.SocialInteractor;
import com.WelreZo.Model.SocialListener;
import com.WelreZo.Model.User;
import com.WelreZo.Utils.SocialHelper;
import com.WelreZo.View.InteractView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginPresenter implements Presenter<InteractView>, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks{

    private SocialInteractor mInteractor;
    private InteractView mPView;

    private SocialListener mListener;

    /**
     * Shared by the button registration and onActivityResult; the constructor and setFacebookLogin
     * each replace it with a new instance.
     */
    private CallbackManager callbackManager;
    private LoginButton mFbButton;

    //-------GOOGLE LOGIN
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;
    /**
     * Used both when the view starts the Google intent and when onActivityResult routes results,
     * so those two must see the same value.
     */
    private static int GOOGLE_LOGIN = 1500;

    private Context mCtx;
    private Activity mActivity;

    /**
     * Builds the Facebook CallbackManager and the Google client at once; the client is built here
     * but not connected.
     */
    public LoginPresenter(Context ctx, Activity activity){
        this.mCtx = ctx;
        this.mActivity = activity;
        callbackManager = CallbackManager.Factory.create();
        mInteractor = new SocialInteractor();
        initGoogle();
    }

    /**
     * May stay null. Facebook callbacks then report nothing, and a Google success is not parsed.
     */
    public void setSocialListener(SocialListener listener){
        mListener = listener;
    }

    @Override
    public void setView(InteractView view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        mPView = view;
    }

    /**
     * Call this before setFacebookButton: the button registers with the manager held at that
     * moment, and onActivityResult forwards to whichever manager is current.
     */
    public void setFacebookLogin(){
        callbackManager = CallbackManager.Factory.create();
        // If a session is already open, log out of it.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken != null){
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * The button must be non-null. It asks for public_profile and email read permissions before
     * its callback is registered.
     */
    public void setFacebookButton(LoginButton button){
        this.mFbButton = button;
        this.mFbButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        setCallbackManager();
    }

    private void setCallbackManager(){
        // Callback registration
        this.mFbButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // After a successful login the SDK sets the current token, so the Graph
                        // request runs as the user who just logged in.
                        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        User fbUser = SocialHelper.parseFacebookGraphResponse(object);
                                        // If the response does not parse to a user, the listener
                                        // gets the error callback.
                                        if (fbUser != null) {
                                            if(mListener != null){
                                                mListener.onFacebookLoginSuccess(fbUser);
                                            }
                                        } else if (mListener != null) {
                                            mListener.onFacebookLoginError();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Only these three fields are requested, so the parser sees only id, name
                        // and email.
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        // Runs off the caller. onSuccess returns at once, and the listener hears
                        // back only when onCompleted runs.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        if(mListener != null){
                            mListener.onLoginCanceled();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if(mListener != null){
                            mListener.onFacebookLoginError();
                        }
                    }
                });
    }

    public void facebookLogout(){
        LoginManager.getInstance().logOut();
    }

    //----------------------GOOGLE LOGIN-------------------------------------------------------
    private void initGoogle(){
        // Email and profile are requested on top of the default sign-in, so the account that
        // parseGoogleAccount gets carries them.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // Registers this presenter for connection events, which the overrides below only log.
        mGoogleApiClient = new GoogleApiClient.Builder(mCtx)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Requires setView first, because mPView is dereferenced here. The view must start the intent
     * for a result with the given code, so that the answer returns through onActivityResult.
     */
    public void googleLogin(){
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mPView.onGoogleLogin(signInIntent,GOOGLE_LOGIN);
    }

    /**
     * A success with a null account, or with no listener, reports nothing. Any failed result goes
     * to onGoogleLoginError.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if(acct != null){
            if(mListener != null){
                User gUser = SocialHelper.parseGoogleAccount(acct);
                mListener.onGoogleLoginSuccess(gUser);
            }
            }
        } else {
            mListener.onGoogleLoginError();
        }
    }

    /**
     * Any request code other than GOOGLE_LOGIN goes to Facebook, so results that belong to neither
     * also reach the CallbackManager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == GOOGLE_LOGIN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }else{
            callbackManager.onActivityResult(requestCode, resultCode,data);
        }
    }

    @Override
    public void detachView() {
        // Only the view is cleared; the listener, the Google client and the Facebook manager stay
        // set.
        mPView = null;
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        L.e("onConnectionFailed","===>onConnectionFailed");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        L.e("onConnected","===>onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        L.e("onConnectionSuspended","===>onConnectionFailed");
    }
}
