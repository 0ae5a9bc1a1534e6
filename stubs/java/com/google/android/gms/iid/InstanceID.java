// Stand-in for Google Play services Instance ID (com.google.android.gms.iid): not the library, only what the app uses.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app instance's identity. One per application; it makes a new random token the first time
 * a token is asked for an (authorized entity, scope) pair and returns that same token afterwards.
 * Tokens are kept in memory only.
 */
public final class InstanceID {

    private static final Map<Context, InstanceID> INSTANCES = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String id;
    private final Map<String, String> tokens = new HashMap<>();

    private InstanceID() {
        id = randomString(8);
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        InstanceID instance = INSTANCES.get(app);
        if (instance == null) {
            instance = new InstanceID();
            INSTANCES.put(app, instance);
        }
        return instance;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        String key = authorizedEntity + "|" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = id + ":" + randomString(96);
            tokens.put(key, token);
        }
        return token;
    }

    private static String randomString(int bytes) {
        byte[] raw = new byte[bytes];
        RANDOM.nextBytes(raw);
        return Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
