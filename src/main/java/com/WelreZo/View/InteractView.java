package com.WelreZo.View;

import android.content.Intent;

/**
 * Vista de interacción (inicio de sesión), manejada por LoginPresenter.
 */
public interface InteractView {

    void onFacebookLogged(String username);

    void onNetworkError();

    /**
     * La vista debe lanzar el intent de Google con startActivityForResult y este código.
     */
    void onGoogleLogin(Intent intent, int code);
}
