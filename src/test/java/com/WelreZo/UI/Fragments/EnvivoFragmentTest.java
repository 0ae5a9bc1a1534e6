package com.WelreZo.UI.Fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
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
import com.WelreZo.service.Radio.RadioConstants;
import com.WelreZo.service.Radio.RadioService;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnvivoFragmentTest {

    private static final String STATION = Constants.STATION_URL.replace("gestion/", "");

    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;
    private ActivityController<MainActivity> controller;
    private EnvivoFragment screen;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add(intent.getStringExtra(RadioConstants.RADIO_CALLBACK));
        }
    };

    @Before
    public void setUp() throws Exception {
        // Picture and marquee polls left by earlier tests' screens would land in this one.
        rx.schedulers.Schedulers.reset();
        Host.station();
        host = new Host();
    }

    @After
    public void tearDown() {
        RadioService service = host.service(RadioService.class);
        if (service != null) {
            try {
                service.onStartCommand(new Intent(RadioConstants.RADIO_PLAYER_KILL), 0, 0);
            } catch (NullPointerException neverReady) {
            }
        }
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(recorder);
    }

    private void start() {
        LocalBroadcastManager.getInstance(app).registerReceiver(recorder, new IntentFilter(RadioConstants.RADIO_CALLBACK));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = (EnvivoFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EnvivoFragment).findFirst().get();
    }

    /** Host runs the main looper but leaves the clock still; Picasso's dispatcher batches on it. */
    private boolean await(java.util.function.BooleanSupplier done) {
        return host.runUntil(() -> {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20));
            return done.getAsBoolean();
        }, 15000);
    }

    private void play() {
        start();
        assertTrue(await(() -> icon() == R.drawable.pause));
    }

    private int icon() {
        try {
            Field f = screen.btnPlay.getClass().getDeclaredField("iconRes");
            f.setAccessible(true);
            return f.getInt(screen.btnPlay);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(RadioService.NOTIRADIO);
    }

    private View notificationView(int id) {
        return notification().contentView.apply(app, null).findViewById(id);
    }

    private String notifText(int id) {
        return ((TextView) notificationView(id)).getText().toString();
    }

    private int notifIcon() {
        return shadowOf(((ImageView) notificationView(R.id.actionBtn)).getDrawable()).getCreatedFromResId();
    }

    private void toService(String action) {
        app.startService(new Intent(app, RadioService.class).setAction(action));
    }

    private Bitmap bitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private ShowcaseView showcase(View view) {
        if (view instanceof ShowcaseView) {
            return (ShowcaseView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShowcaseView found = showcase(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loadsThenPlaysWithNotification() {
        start();
        assertEquals(R.drawable.ic_wait, icon());
        assertFalse(screen.btnPlay.isEnabled());
        assertTrue(await(() -> icon() == R.drawable.pause));
        assertTrue(screen.btnPlay.isEnabled());
        assertEquals(R.drawable.ic_action_pause, notifIcon());
    }

    @Test
    public void playPauseFromScreenAndNotification() {
        play();
        screen.btnPlay.performClick();
        assertTrue(await(() -> icon() == R.drawable.play && notifIcon() == R.drawable.ic_action_play));
        notificationView(R.id.actionBtn).performClick();
        assertTrue(await(() -> icon() == R.drawable.pause && notifIcon() == R.drawable.ic_action_pause));
    }

    @Test
    public void closeFromNotification() {
        play();
        notificationView(R.id.closeBtn).performClick();
        assertTrue(await(() -> icon() == R.drawable.play && notification() == null));
        host.run(1500);
        assertNull(notification());
    }

    @Test
    public void hdSwitchReopensTheStream() {
        play();
        assertEquals("HD", screen.btnHD.getText().toString());
        events.clear();
        screen.btnHD.performClick();
        assertEquals("SD", screen.btnHD.getText().toString());
        assertEquals(View.VISIBLE, screen.qualityBar.getVisibility());
        assertTrue(await(() -> events.contains(RadioConstants.RADIO_PLAYER_READY)));
        assertEquals(Arrays.asList(RadioConstants.RADIO_PLAYER_CHANGING_QUALITY, RadioConstants.RADIO_PLAYER_LOADING,
                RadioConstants.RADIO_PLAYER_READY), events);
        assertEquals(R.drawable.pause, icon());
        assertEquals(View.GONE, screen.qualityBar.getVisibility());
    }

    @Test
    public void nowPlayingFromIcyOnScreenAndNotification() {
        play();
        assertTrue(await(() -> "Artista SD".equals(screen.artistname.getText().toString()) && "Artista SD".equals(notifText(R.id.text1))));
        assertEquals("Canción", screen.cueTitle.getText().toString());
        assertEquals("Canción", notifText(R.id.text2));
    }

    @Test
    public void programmePictureAndBackdropReloadedOnNewProgramme() {
        play();
        assertTrue(await(() -> bitmap(screen.blurBack) != null));
        Bitmap picture = DataManager.getInstance().getArtistaActual().getActualProg().getBitImg();
        assertSame(picture, bitmap(screen.imgfondo));
        assertEquals(picture.getWidth(), bitmap(screen.blurBack).getWidth());
        assertNotEquals(picture.getPixel(1, 1), bitmap(screen.blurBack).getPixel(1, 1));

        DataManager.getInstance().setArtistaActual(new Gson().fromJson("{\"programa\":{\"id\":\"11\",\"foto\":\"x\"}}", Artista.class));
        new PlayerInteractor(app, null).repeatGetImgActualSet(screen);
        assertTrue(await(() -> bitmap(screen.imgfondo) != picture && bitmap(screen.imgfondo) != null));
        assertEquals("12", DataManager.getInstance().getArtistaActual().getActualProg().getId());
    }

    @Test
    public void errorScreens() throws Exception {
        Field client = ApiClient.class.getDeclaredField("retrofitJSON");
        client.setAccessible(true);
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        client.set(null, ApiClient.getClient("http://127.0.0.1:" + closed + "/gestion/"));
        try {
            start();
            assertTrue(await(() -> app.getString(R.string.error_network).equals(screen.bufferingLabel.getText().toString())));
        } finally {
            client.set(null, null);
        }
        assertErrorScreen("\"" + STATION + "stream/none\"", R.string.error_streaming);
        assertErrorScreen("\"\"", R.string.server_error);
    }

    private void assertErrorScreen(String streamUrl, int text) {
        controller.pause().stop().destroy();
        host = new Host();
        DataManager.getInstance().setConfigObj(new Gson().fromJson("{\"streaming\":{\"SD\":" + streamUrl + ",\"HD\":" + streamUrl
                + ",\"metadata\":" + streamUrl + ",\"extraUrl\":" + streamUrl + "}}", Configurator.class));
        start();
        toService(RadioConstants.RADIO_INIT_ACTION);
        assertTrue(await(() -> app.getString(text).equals(screen.bufferingLabel.getText().toString())));
        assertEquals(View.GONE, screen.barrametadata.getVisibility());
        assertFalse(screen.btnPlay.isEnabled());
        assertNull(notification());
    }

    @Test
    public void stateAnsweredOnResume() {
        play();
        controller.pause();
        notificationView(R.id.actionBtn).performClick();
        assertTrue(await(() -> notifIcon() == R.drawable.ic_action_play));
        assertEquals(R.drawable.pause, icon());
        controller.resume();
        assertTrue(await(() -> icon() == R.drawable.play));
        controller.pause();
        notificationView(R.id.actionBtn).performClick();
        assertTrue(await(() -> notifIcon() == R.drawable.ic_action_pause));
        controller.resume();
        assertTrue(await(() -> icon() == R.drawable.pause));
    }

    @Test
    public void shareAsksPermissionThenOpensChooserWithPicture() {
        play();
        assertTrue(await(() -> DataManager.getInstance().getActualMetadata() != null
                && bitmap(screen.blurBack) != null));
        screen.btnShare.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Estoy escuchando Artista SD - Canción en la radio", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void videoTutorialOnceRadioStoppedAndResultHandled() {
        play();
        assertEquals(View.VISIBLE, screen.videoBtn.getVisibility());
        showcase(controller.get().getWindow().getDecorView()).hide();

        screen.videoBtn.performClick();
        ShadowActivity.IntentForResult video = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(YouTubeStandalonePlayer.ACTION_PLAY_VIDEO, video.intent.getAction());
        assertEquals("WlrZoVideo1", video.intent.getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));
        assertTrue(await(() -> icon() == R.drawable.play && notification() == null));
        assertEquals(View.VISIBLE, screen.qualityBar.getVisibility());
        shadowOf(controller.get()).receiveResult(video.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, screen.qualityBar.getVisibility());

        video(Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.error_youtube_try_again), ShadowToast.getTextOfLatestToast());
        video(Activity.RESULT_CANCELED, new Intent().putExtra(YouTubeStandalonePlayer.EXTRA_INITIALIZATION_RESULT, "SERVICE_MISSING"));
        AlertDialog recover = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(recover.isShowing());

        controller.pause().stop().destroy();
        host = new Host();
        play();
        assertEquals(View.VISIBLE, screen.videoBtn.getVisibility());
        assertNull(showcase(controller.get().getWindow().getDecorView()));
    }

    private void video(int result, Intent data) {
        host.step();
        screen.videoBtn.performClick();
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivityForResult().intent, result, data);
    }

    @Test
    public void killAfterHdSwitchStopsPollingPlayerAndNotification() {
        play();
        events.clear();
        screen.btnHD.performClick();
        assertTrue(await(() -> events.contains(RadioConstants.RADIO_PLAYER_READY)));
        toService(RadioConstants.RADIO_PLAYER_KILL);
        host.step();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(notification());
        host.run(3000);
        assertFalse(events.contains(RadioConstants.RADIO_METADATA));
        toService(RadioConstants.RADIO_PLAYER_STATUS);
        assertTrue(await(() -> icon() == R.drawable.play));
    }
}
