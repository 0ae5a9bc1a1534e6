// Stand-in for the Facebook SDK (com.facebook.login): not the SDK, only what the app uses.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook login. A login is an activity request ({@link #ACTION_LOGIN}, request code
 * {@link #REQUEST_CODE_LOGIN}) whose result intent alone decides the outcome, once handed to the
 * CallbackManager the callback was registered with:
 * <ul>
 * <li>RESULT_OK with {@link #EXTRA_ID} (and optionally {@link #EXTRA_NAME}, {@link #EXTRA_EMAIL},
 * {@link #EXTRA_ACCESS_TOKEN}): the account is signed in, becomes the current AccessToken, and
 * onSuccess is called;</li>
 * <li>RESULT_OK with {@link #EXTRA_ERROR}, or without an id: onError;</li>
 * <li>RESULT_CANCELED: onCancel; any other result code: onError.</li>
 * </ul>
 */
public final class LoginManager {

    /** Request code of the login request. */
    public static final int REQUEST_CODE_LOGIN = 64206;
    /** Action of the login request intent. */
    public static final String ACTION_LOGIN = "com.facebook.login.action.LOGIN";
    /** Extra of the login request: the read permissions asked for (ArrayList of String). */
    public static final String EXTRA_PERMISSIONS = "permissions";

    /** Result extras: the signed-in account's id, name and email, and its token (made when absent). */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    /** Result extra: the error message of a failed login. */
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager INSTANCE = new LoginManager();
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Signs out: there is no current access token afterwards. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(createLoginIntent(permissions), REQUEST_CODE_LOGIN);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(createLoginIntent(permissions), REQUEST_CODE_LOGIN);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE_LOGIN, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
            }
        });
    }

    private static Intent createLoginIntent(Collection<String> permissions) {
        ArrayList<String> asked = permissions != null ? new ArrayList<>(permissions) : new ArrayList<String>();
        return new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, asked);
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        String error = null;
        if (resultCode != Activity.RESULT_OK) {
            error = "Unexpected login result code " + resultCode;
        } else if (data == null) {
            error = "Login returned no data";
        } else if (data.getStringExtra(EXTRA_ERROR) != null) {
            error = data.getStringExtra(EXTRA_ERROR);
        } else if (data.getStringExtra(EXTRA_ID) == null) {
            error = "Login returned no account";
        }
        if (error != null) {
            if (callback != null) {
                callback.onError(new FacebookException(error));
            }
            return;
        }
        Map<String, String> fields = new HashMap<>();
        for (String key : new String[]{EXTRA_ID, EXTRA_NAME, EXTRA_EMAIL}) {
            String value = data.getStringExtra(key);
            if (value != null) {
                fields.put(key, value);
            }
        }
        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (token == null) {
            byte[] raw = new byte[32];
            RANDOM.nextBytes(raw);
            token = Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        AccessToken accessToken = new AccessToken(token, fields);
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }
}
