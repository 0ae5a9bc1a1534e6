/*
 * Drives the sign-in screen of the main activity through Robolectric. Each test clicks a sign-in
 * button, catches the activity started for a result, feeds a chosen result code and extras back,
 * then checks the layouts, profile name, picture and toasts. The helpers build on each other:
 * click steps the host after clicking, result uses click and checks the started action, and
 * facebook and google fill in the button, action and data. Facebook's logOut runs before each
 * activity is built, ahead of any sign-in a test makes.
 */
package com.WelreZo.UI.Fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.WelreZo.Host;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.WelreZo.data.Constants;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InteractFragmentTest {

    private Host host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
        LoginManager.getInstance().logOut();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        host.step();
    }

    /**
     * Looks the fragment up again on every call instead of keeping it, because recreate() replaces
     * the activity and detach/attach rebuilds the view. get() throws if no InteractFragment is
     * attached.
     */
    private InteractFragment fragment() {
        return (InteractFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InteractFragment).findFirst().get();
    }

    private View view(int id) {
        return fragment().getView().findViewById(id);
    }

    /**
     * Signed in means three things at once: the main layout is shown, the login layout is gone,
     * and the profile name equals the expected text. A name match alone would pass while both
     * layouts were visible.
     */
    private boolean signedIn(String name) {
        return view(R.id.mainLay).getVisibility() == View.VISIBLE && view(R.id.loginLay).getVisibility() == View.GONE
                && name.equals(((TextView) view(R.id.profile_name)).getText().toString());
    }

    private void click(View button) {
        button.performClick();
        host.step();
    }

    /**
     * Clicks the button and takes the next activity started for a result, checking its action. It
     * then hands that same intent back as the result with the given code and data. A button that
     * starts nothing leaves started null, and the test fails there.
     */
    private void result(int button, String action, int resultCode, Intent data) {
        click(view(button));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        host.step();
    }

    private void facebook(int resultCode, Intent data) {
        result(R.id.fb_button, LoginManager.ACTION_LOGIN, resultCode, data);
    }

    /**
     * A null name stands for no returned account, so the result carries no data intent at all.
     * Otherwise the account's photo points at the station's img/programa.png, made by swapping the
     * gestion/ segment of the station URL.
     */
    private void google(int resultCode, String name) {
        result(R.id.sign_in_button, GoogleSignInApi.ACTION_SIGN_IN, resultCode, name == null ? null : new Intent().putExtra(
                GoogleSignInApi.EXTRA_ACCOUNT, new GoogleSignInAccount("g-7", name, "luis@example.org",
                        Uri.parse(Constants.STATION_URL.replace("gestion/", "img/programa.png")))));
    }

    @Test
    public void facebookSignInShowsProfileAndHandlesCancelAndError() {
        // A cancelled Facebook sign-in must stay silent. An error result, by contrast, must toast
        // error_try_again and keep the login layout.
        facebook(Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        facebook(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals(activity.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.loginLay).getVisibility());

        facebook(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ID, "1001")
                .putExtra(LoginManager.EXTRA_NAME, "Ana Pérez").putExtra(LoginManager.EXTRA_EMAIL, "ana@example.org"));
        // Facebook sign-in is awaited with runUntil, while the Google path below is checked
        // straight after its result.
        assertTrue(host.runUntil(() -> signedIn("Ana Pérez"), 15000));
        assertEquals(View.VISIBLE, view(R.id.profile_image).getVisibility());
    }

    @Test
    public void googleSignInForwardedByTheActivityShowsProfileOrFailureToast() {
        // Here a cancelled result is expected to toast, the opposite of the Facebook case.
        google(Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.loginLay).getVisibility());

        ImageView picture = (ImageView) view(R.id.profile_image);
        // The drawable from before sign-in is kept so the wait can tell the loaded picture, a
        // BitmapDrawable, apart from whatever was shown first.
        Drawable placeholder = picture.getDrawable();
        google(Activity.RESULT_OK, "Luis Gómez");
        assertTrue(signedIn("Luis Gómez"));
        assertTrue(host.runUntil(() -> picture.getDrawable() != placeholder && picture.getDrawable() instanceof BitmapDrawable, 15000));
    }

    @Test
    public void signOutReturnsToSignInOnlyAfterConfirm() {
        facebook(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ID, "1002").putExtra(LoginManager.EXTRA_NAME, "Eva"));
        assertTrue(host.runUntil(() -> signedIn("Eva"), 15000));
        click(view(R.id.logout));
        // The negative button must leave the profile showing; only the positive one below signs
        // out.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(signedIn("Eva"));

        click(view(R.id.logout));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, view(R.id.loginLay).getVisibility());
        assertEquals(View.GONE, view(R.id.mainLay).getVisibility());
        // After confirming, the access token must be gone, and a recreated activity must still
        // open on the login layout.
        assertNull(AccessToken.getCurrentAccessToken());
        activity = controller.recreate().get();
        host.step();
        assertEquals(View.VISIBLE, view(R.id.loginLay).getVisibility());
    }

    @Test
    public void photoTabButtonSaysComingSoon() {
        google(Activity.RESULT_OK, "Luis");
        click(view(R.id.photo_send_btn));
        assertEquals(activity.getString(R.string.dialog_title_photo_proximamente), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInStateSurvivesViewRebuildAndActivityRecreation() {
        google(Activity.RESULT_OK, "Luis Gómez");
        FragmentManager fm = activity.getSupportFragmentManager();
        // Detaching and attaching rebuilds the fragment's view. The profile must come back without
        // a new sign-in, and again after the whole activity is recreated.
        fm.beginTransaction().detach(fragment()).commitNow();
        fm.beginTransaction().attach(fragment()).commitNow();
        assertTrue(signedIn("Luis Gómez"));

        activity = controller.recreate().get();
        host.step();
        assertTrue(signedIn("Luis Gómez"));
    }
}
