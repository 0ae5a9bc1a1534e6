package com.WelreZo.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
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
    private View root;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
        LoginManager.getInstance().logOut();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        host.step();
        root = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InteractFragment).findFirst().get().getView();
    }

    private View view(int id) {
        return root.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        host.step();
    }

    private void facebookResult(int resultCode, Intent data) {
        click(R.id.fb_button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(LoginManager.ACTION_LOGIN, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        host.step();
    }

    @Test
    public void facebookSignInShowsProfileAndHandlesCancelAndError() {
        facebookResult(Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, view(R.id.loginLay).getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        facebookResult(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals(activity.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.loginLay).getVisibility());

        facebookResult(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ID, "1001")
                .putExtra(LoginManager.EXTRA_NAME, "Ana Pérez").putExtra(LoginManager.EXTRA_EMAIL, "ana@example.org"));
        assertTrue(host.runUntil(() -> view(R.id.mainLay).getVisibility() == View.VISIBLE, 15000));
        assertEquals(View.GONE, view(R.id.loginLay).getVisibility());
        assertEquals("Ana Pérez", ((TextView) view(R.id.profile_name)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.profile_image).getVisibility());
    }

    private Intent googleAccount(String name) {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, new GoogleSignInAccount("g-7", name, "luis@example.org",
                Uri.parse(Constants.STATION_URL.replace("gestion/", "img/programa.png"))));
    }

    private void googleResult(int resultCode, Intent data) {
        click(R.id.sign_in_button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1500, started.requestCode);
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        host.step();
    }

    @Test
    public void googleSignInForwardedByTheActivityShowsProfileOrFailureToast() {
        googleResult(Activity.RESULT_CANCELED, new Intent());
        assertEquals(activity.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.loginLay).getVisibility());

        ImageView picture = (ImageView) view(R.id.profile_image);
        Drawable placeholder = picture.getDrawable();
        googleResult(Activity.RESULT_OK, googleAccount("Luis Gómez"));
        assertEquals(View.VISIBLE, view(R.id.mainLay).getVisibility());
        assertEquals("Luis Gómez", ((TextView) view(R.id.profile_name)).getText().toString());
        // Picasso batches its results 200 ms later on the host's clock.
        assertTrue(host.runUntil(() -> {
            SystemClock.sleep(100);
            return picture.getDrawable() != placeholder && picture.getDrawable() instanceof BitmapDrawable;
        }, 15000));
    }

    @Test
    public void signOutReturnsToSignInOnlyAfterConfirm() {
        facebookResult(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ID, "1002").putExtra(LoginManager.EXTRA_NAME, "Eva"));
        assertTrue(host.runUntil(() -> view(R.id.mainLay).getVisibility() == View.VISIBLE, 15000));

        click(R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.VISIBLE, view(R.id.mainLay).getVisibility());

        click(R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertEquals(View.VISIBLE, view(R.id.loginLay).getVisibility());
        assertEquals(View.GONE, view(R.id.mainLay).getVisibility());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void photoTabButtonSaysComingSoon() {
        googleResult(Activity.RESULT_OK, googleAccount("Luis"));
        click(R.id.photo_send_btn);
        assertEquals(activity.getString(R.string.dialog_title_photo_proximamente), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInStateSurvivesViewRebuildAndActivityRecreation() {
        googleResult(Activity.RESULT_OK, googleAccount("Luis Gómez"));
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.getFragments().stream().filter(f -> f instanceof InteractFragment).findFirst().get();
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        root = fragment.getView();
        assertEquals(View.VISIBLE, view(R.id.mainLay).getVisibility());
        assertEquals("Luis Gómez", ((TextView) view(R.id.profile_name)).getText().toString());

        controller.recreate();
        host.step();
        activity = controller.get();
        root = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InteractFragment).findFirst().get().getView();
        assertEquals(View.VISIBLE, view(R.id.mainLay).getVisibility());
        assertEquals(View.GONE, view(R.id.loginLay).getVisibility());
        assertEquals("Luis Gómez", ((TextView) view(R.id.profile_name)).getText().toString());
    }
}
