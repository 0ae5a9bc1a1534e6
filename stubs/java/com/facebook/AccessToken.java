// Stand-in for the Facebook SDK (com.facebook): not the SDK, only what the app uses.
package com.facebook;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Token of the signed-in Facebook account, holding that account's fields (id, name, email) for
 * the Graph "me" request. The current token is kept in memory by the process.
 */
public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Map<String, String> accountFields;

    /** @param accountFields the account's Graph fields by name; must hold "id". */
    public AccessToken(String token, Map<String, String> accountFields) {
        this.token = token;
        this.userId = accountFields.get("id");
        this.accountFields = Collections.unmodifiableMap(new HashMap<>(accountFields));
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** The value of one of the account's fields, or null when it has none. */
    String getAccountField(String name) {
        return accountFields.get(name);
    }
}
