/*
 * Exercises the live-radio screen, EnvivoFragment, together with RadioService and its
 * notification. Each test starts MainActivity, takes the first fragment as the screen, and usually
 * waits through the Host until the play icon shows pause. It then drives the radio by taps, the
 * notification's remote views, local broadcasts or direct service intents. A receiver registered
 * in setUp records each RADIO_CALLBACK string so tests can check the order of callbacks. Button
 * state is read from the iconRes field, and notification state from the resource its action button
 * was created from.
 */
package com.WelreZo.UI.Fragments;

import static com.WelreZo.service.Radio.RadioConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Client.ApiClient;
import com.WelreZo.Model.Api.Model.Artista.Artista;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.PlayerInteractor;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.WelreZo.data.Constants;
import com.WelreZo.data.DataManager;
import com.WelreZo.service.Radio.RadioService;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;

import java.io.File;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class EnvivoFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds callback names in arrival order; tests clear it just before the action they check.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add(intent.getStringExtra(RADIO_CALLBACK));
        }
    };
    private Host host;
    private ActivityController<MainActivity> controller;
    private EnvivoFragment screen;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
        LocalBroadcastManager.getInstance(app).registerReceiver(recorder, new IntentFilter(RADIO_CALLBACK));
    }

    @After
    public void tearDown() {
        // Each test must have called start, since controller is otherwise null. Unregistering
        // leaves the next test's recorder as the only one.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(recorder);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Relies on the live fragment being first in the fragment manager's list.
        screen = (EnvivoFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    private void play() {
        start();
        assertTrue(await(() -> icon() == R.drawable.pause));
    }

    private boolean await(BooleanSupplier done) {
        return host.runUntil(done, 15000);
    }

    private int icon() {
        // Reads the private iconRes field through Host.field; tests compare it with drawable
        // resource ids.
        return (Integer) Host.field(screen.btnPlay, "iconRes");
    }

    // A user's tap: a down/up touch on the view, which Android drops unless it is clickable; the click
    // it posts runs in the Host's next step.
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The up event is stamped 50 after the down, so the pair reads as a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(RadioService.NOTIRADIO);
    }

    private View notified(int id) {
        // Inflates the notification's remote views into a fresh view tree on each call, so values
        // are read as of now. A notification must be posted, or notification() returns null and
        // this fails.
        return notification().contentView.apply(app, null).findViewById(id);
    }

    private int notifIcon() {
        // getCreatedFromResId returns the resource the drawable was loaded from, which makes it
        // comparable with R.drawable ids.
        return shadowOf(((ImageView) notified(R.id.actionBtn)).getDrawable()).getCreatedFromResId();
    }

    private void toService(String action) {
        // Sends the action straight to RadioService, bypassing the screen.
        app.startService(new Intent(app, RadioService.class).setAction(action));
    }

    private static Bitmap bitmap(ImageView view) {
        // Null when the view has no drawable or a non-bitmap one.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static ShowcaseView showcase(View view) {
        // Depth-first search that stops at the first ShowcaseView, or returns null when none is
        // attached.
        ShowcaseView found = view instanceof ShowcaseView ? (ShowcaseView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = showcase(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void loadsThenPlaysWithNotification() {
        start();
        // Right after setup the button shows the waiting icon; it turns to pause only when
        // playback starts.
        assertEquals(R.drawable.ic_wait, icon());
        assertTrue(await(() -> icon() == R.drawable.pause));
        assertTrue(screen.btnPlay.isEnabled());
        assertEquals(R.drawable.ic_action_pause, notifIcon());
    }

    @Test
    public void playPauseFromScreenAndNotification() {
        play();
        tap(screen.btnPlay);
        assertTrue(await(() -> icon() == R.drawable.play && notifIcon() == R.drawable.ic_action_play));
        // Clicking the inflated remote view fires the notification's button, toggling playback
        // from the notification side.
        notified(R.id.actionBtn).performClick();
        assertTrue(await(() -> icon() == R.drawable.pause && notifIcon() == R.drawable.ic_action_pause));
    }

    @Test
    public void closeFromNotification() {
        play();
        notified(R.id.closeBtn).performClick();
        // Closing removes the notification and stops playback; a tap restarts playback and posts
        // the notification again.
        assertTrue(await(() -> icon() == R.drawable.play && notification() == null));
        tap(screen.btnPlay);
        assertTrue(await(() -> icon() == R.drawable.pause && notification() != null));
    }

    @Test
    public void hdSwitchFlipsLabelThenLoadingThenReady() {
        play();
        events.clear();
        screen.btnHD.performClick();
        // The label changes on the click itself, before any service callback.
        assertEquals("SD", screen.btnHD.getText().toString());
        assertTrue(await(() -> events.contains(RADIO_PLAYER_READY)));
        // Metadata callbacks can arrive at any point during the switch. They are dropped before
        // checking that changing quality, loading and ready came in exactly that order.
        events.removeIf(RADIO_METADATA::equals);
        assertEquals(Arrays.asList(RADIO_PLAYER_CHANGING_QUALITY, RADIO_PLAYER_LOADING, RADIO_PLAYER_READY), events);
        assertEquals(R.drawable.pause, icon());
        assertEquals(View.GONE, screen.qualityBar.getVisibility());
    }

    @Test
    public void nowPlayingFromIcyOnScreenAndNotification() {
        play();
        assertTrue(await(() -> "Artista SD".equals(screen.artistname.getText().toString())
                && "Artista SD".equals(((TextView) notified(R.id.text1)).getText().toString())));
        // Once the artist shows on both, the title is expected to be set on both as well.
        assertEquals("Canción", screen.cueTitle.getText().toString());
        assertEquals("Canción", ((TextView) notified(R.id.text2)).getText().toString());
    }

    @Test
    public void nowPlayingShownAgainOncePlaybackRecoversFromAnError() {
        play();
        // A network-error callback is broadcast by hand to hide the metadata bar; the HD switch
        // must then bring the bar back with the last artist.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(RADIO_CALLBACK).putExtra(RADIO_CALLBACK, RADIO_PLAYER_ERROR_NETWORK));
        assertTrue(await(() -> screen.barrametadata.getVisibility() == View.GONE));
        screen.btnHD.performClick();
        assertTrue(await(() -> screen.barrametadata.getVisibility() == View.VISIBLE));
        assertEquals("Artista SD", screen.artistname.getText().toString());
    }

    @Test
    public void programmePictureAndBackdropReloadedOnNewProgramme() {
        play();
        assertTrue(await(() -> bitmap(screen.blurBack) != null));
        Bitmap picture = DataManager.getInstance().getArtistaActual().getActualProg().getBitImg();
        assertSame(picture, bitmap(screen.imgfondo));
        // blurBack must differ from the picture at pixel (1,1), while imgfondo shows the very same
        // bitmap object.
        assertNotEquals(picture.getPixel(1, 1), bitmap(screen.blurBack).getPixel(1, 1));

        // Setting programme id 11 makes the stored programme differ from the server's. After the
        // fetch, the stored id is 12 with a new picture.
        DataManager.getInstance().setArtistaActual(new Gson().fromJson("{\"programa\":{\"id\":\"11\",\"foto\":\"x\"}}", Artista.class));
        // A fresh PlayerInteractor is built only to run one picture fetch against this screen.
        new PlayerInteractor(app, null).repeatGetImgActualSet(screen);
        assertTrue(await(() -> bitmap(screen.imgfondo) != picture && bitmap(screen.imgfondo) != null));
        assertEquals("12", DataManager.getInstance().getArtistaActual().getActualProg().getId());
    }

    @Test
    public void errorScreens() throws Exception {
        // The port is reserved and then freed, so the station client gets refused connections; the
        // finally block clears it before the other cases.
        try (ServerSocket closed = new ServerSocket(0)) {
            Host.stationClient(ApiClient.getClient("http://127.0.0.1:" + closed.getLocalPort() + "/gestion/"));
        }
        try {
            start();
            assertTrue(await(() -> app.getString(R.string.error_network).equals(screen.bufferingLabel.getText().toString())));
        } finally {
            Host.stationClient(null);
        }
        // The next two cases replace the configuration: a stream URL ending in none gives the
        // streaming error, and empty URLs give the server error.
        assertErrorScreen("\"" + Constants.STATION_URL.replace("gestion/", "stream/none") + "\"", R.string.error_streaming);
        assertErrorScreen("\"\"", R.string.server_error);
    }

    private void assertErrorScreen(String url, int text) {
        // Each case tears down the previous activity and uses a new Host before the configuration
        // is stored and the init action sent.
        controller.pause().stop().destroy();
        host = new Host();
        DataManager.getInstance().setConfigObj(new Gson().fromJson(
                "{\"streaming\":{\"SD\":" + url + ",\"HD\":" + url + ",\"metadata\":" + url + ",\"extraUrl\":" + url + "}}", Configurator.class));
        start();
        toService(RADIO_INIT_ACTION);
        assertTrue(await(() -> app.getString(text).equals(screen.bufferingLabel.getText().toString())));
        // Every error screen hides metadata, disables play and posts no notification.
        assertEquals(View.GONE, screen.barrametadata.getVisibility());
        assertFalse(screen.btnPlay.isEnabled());
        assertNull(notification());
    }

    @Test
    public void stateAnsweredOnResume() {
        play();
        // While paused, the screen does not follow the notification's toggle but catches up on
        // resume; the two round trips check both directions.
        controller.pause();
        notified(R.id.actionBtn).performClick();
        assertTrue(await(() -> notifIcon() == R.drawable.ic_action_play));
        assertEquals(R.drawable.pause, icon());
        controller.resume();
        assertTrue(await(() -> icon() == R.drawable.play));
        controller.pause();
        notified(R.id.actionBtn).performClick();
        assertTrue(await(() -> notifIcon() == R.drawable.ic_action_pause));
        controller.resume();
        assertTrue(await(() -> icon() == R.drawable.pause));
    }

    @Test
    public void shareAsksPermissionThenOpensChooserWithPicture() {
        play();
        assertTrue(await(() -> DataManager.getInstance().getActualMetadata() != null && bitmap(screen.blurBack) != null));
        screen.btnShare.performClick();
        // Confirming the share dialog leads to a runtime permission request; granting both
        // permissions must then open the chooser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text combines the artist and title from the stream metadata.
        assertEquals("Estoy escuchando Artista SD - Canción en la radio", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra must point at a non-empty file holding the picture.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void videoTutorialOnceRadioStoppedAndResultHandled() {
        play();
        assertEquals(View.VISIBLE, screen.videoBtn.getVisibility());
        // A ShowcaseView covers the window on the first run; it is hidden before the video button
        // is used.
        showcase(controller.get().getWindow().getDecorView()).hide();

        Intent video = video(Activity.RESULT_OK, null);
        assertEquals("WlrZoVideo1", video.getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));
        assertEquals(View.GONE, screen.qualityBar.getVisibility());
        // Launching the video stops the radio, leaving the play icon and no notification.
        assertTrue(await(() -> icon() == R.drawable.play && notification() == null));
        video(Activity.RESULT_CANCELED, null);
        // A cancel without data asks the user to try again; a cancel carrying the SERVICE_MISSING
        // initialization result shows an alert dialog instead.
        assertEquals(app.getString(R.string.error_youtube_try_again), ShadowToast.getTextOfLatestToast());
        video(Activity.RESULT_CANCELED, new Intent().putExtra(YouTubeStandalonePlayer.EXTRA_INITIALIZATION_RESULT, "SERVICE_MISSING"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A second run with a new Host still shows the video button but no showcase, so the
        // showcase appears only once.
        tearDown();
        host = new Host();
        play();
        assertEquals(View.VISIBLE, screen.videoBtn.getVisibility());
        assertNull(showcase(controller.get().getWindow().getDecorView()));
    }

    private Intent video(int result, Intent data) {
        // The step lets pending work finish before the click. The quality bar stays visible while
        // the player activity is launched for a result.
        host.step();
        screen.videoBtn.performClick();
        assertEquals(View.VISIBLE, screen.qualityBar.getVisibility());
        Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(YouTubeStandalonePlayer.ACTION_PLAY_VIDEO, started.getAction());
        shadowOf(controller.get()).receiveResult(started, result, data);
        return started;
    }

    @Test
    public void killAfterHdSwitchStopsPollingPlayerAndNotification() {
        play();
        // The quality switch and ready wait come first, so the kill also covers a player restarted
        // by the switch.
        screen.btnHD.performClick();
        events.clear();
        assertTrue(await(() -> events.contains(RADIO_PLAYER_READY)));
        RadioService service = host.service(RadioService.class);
        toService(RADIO_PLAYER_KILL);
        host.step();
        // Robolectric only records the process kill, so the notification must already be gone at
        // this point.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(notification());
        host.run(3000);
        // After 3000 more, lastRadioCommand still holds the ready callback, so no player command
        // followed the kill.
        assertEquals(RADIO_PLAYER_READY, Host.field(service, "lastRadioCommand"));
        // A status request afterwards reports the player as stopped, and the screen shows play.
        toService(RADIO_PLAYER_STATUS);
        assertTrue(await(() -> icon() == R.drawable.play));
    }
}
