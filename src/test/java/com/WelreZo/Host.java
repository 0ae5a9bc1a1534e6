package com.WelreZo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.WelreZo.Gcm.GcmPushListenerService;
import com.WelreZo.Model.Api.Client.ApiClient;
import com.WelreZo.data.DataManager;
import com.WelreZo.service.Radio.RadioService;
import com.google.android.exoplayer.ExoPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import retrofit2.Retrofit;
import rx.schedulers.Schedulers;

import station.StationServer;

/**
 * The host's part that Android plays on a device: the station's stand-in is started once, and each
 * service intent that Robolectric records is handed to one running instance of its service, while
 * the main looper runs.
 */
public final class Host {

    private static StationServer station;

    private static Host last;

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private long lastStep = System.currentTimeMillis();

    /**
     * A new host is a new process: the previous one's players, metadata polls and Rx timers stop,
     * and the app's in-memory data starts empty.
     */
    public Host() {
        RadioService radio = last == null ? null : last.service(RadioService.class);
        last = this;
        if (radio != null) {
            Object thread = field(radio, "mRadioThread");
            if (thread != null) {
                Timer timer = (Timer) field(thread, "mTimer");
                if (timer != null) {
                    timer.cancel();
                }
                Object player = field(thread, "exoPlayer");
                ExoPlayer exoPlayer = player == null ? null : (ExoPlayer) field(player, "exoPlayer");
                if (exoPlayer != null) {
                    exoPlayer.release();
                }
            }
        }
        Schedulers.reset();
        try {
            Field instance = DataManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the station's stand-in on the port of the station URL setting, once per JVM. */
    public static synchronized void station() throws Exception {
        if (station != null) {
            return;
        }
        try {
            int port = java.net.URI.create(com.WelreZo.data.Constants.STATION_URL).getPort();
            station = StationServer.start(port, new File(System.getProperty("station.data", "stubs/station/station.json")));
        } catch (BindException alreadyRunning) {
            // Another class loader of this JVM started it: the same data file answers.
        }
    }

    public static StationServer server() {
        return station;
    }

    /** Runs the main looper and delivers started services until the condition holds or time is up. */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        step();
        return done.getAsBoolean();
    }

    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** One turn: the device's clock moves on as real time does, the main looper's queue runs, then every recorded service intent. */
    public void step() {
        long now = System.currentTimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofMillis(now - lastStep));
        lastStep = now;
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            deliver(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }

    private void deliver(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<? extends Service> type;
        if (RadioService.class.getName().equals(name)) {
            type = RadioService.class;
        } else if (GcmPushListenerService.class.getName().equals(name)) {
            type = GcmPushListenerService.class;
        } else {
            return;
        }
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(type, intent).create();
            services.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /** A private field of the app's, for what the app keeps to itself. */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the app's cached station client in place of the one the setting names; null restores it. */
    public static void stationClient(Retrofit retrofit) {
        try {
            Field field = ApiClient.class.getDeclaredField("retrofitJSON");
            field.setAccessible(true);
            field.set(null, retrofit);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
