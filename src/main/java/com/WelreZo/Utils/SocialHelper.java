package com.WelreZo.Utils;

import com.WelreZo.Model.User;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;

/**
 * Convierte las respuestas de Facebook y Google en un {@link User}.
 */
public class SocialHelper {

    /**
     * @param object respuesta del Graph "me" con id, name y email
     * @return el usuario, o null si no hay respuesta. La foto es la del Graph a partir del id.
     */
    public static User parseFacebookGraphResponse(JSONObject object) {
        if (object == null) {
            return null;
        }
        String id = object.optString("id", null);
        String name = object.optString("name", null);
        String email = object.optString("email", null);
        String avatarUrl = null;
        if (id != null && !id.isEmpty()) {
            avatarUrl = "https://graph.facebook.com/" + id + "/picture?type=large";
        }
        return new User(id, name, email, avatarUrl);
    }

    public static User parseGoogleAccount(GoogleSignInAccount acct) {
        String avatarUrl = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : null;
        return new User(acct.getId(), acct.getDisplayName(), acct.getEmail(), avatarUrl);
    }
}
