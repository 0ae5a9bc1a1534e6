package com.WelreZo.Utils;

import android.content.Context;

import com.WelreZo.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Registro del dispositivo en GCM.
 */
public class GCMUtils {

    /**
     * Obtiene el token de registro de GCM para el sender del proyecto. Bloquea, no llamar en el
     * hilo principal.
     */
    public static String ObtenerRegistrationTokenEnGcm(Context ctx) throws IOException {
        InstanceID instanceID = InstanceID.getInstance(ctx);
        return instanceID.getToken(ctx.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
    }
}
