// Stand-in for the Facebook SDK (com.facebook): not the SDK, only what the app uses.
package com.facebook;

/** Receives the outcome of a Facebook operation such as a login. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
