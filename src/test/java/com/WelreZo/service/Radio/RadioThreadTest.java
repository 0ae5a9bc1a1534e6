/*
 * Robolectric tests that drive RadioThread and check the callback strings it sends to a Handler on
 * the main looper. The handler appends each message's RADIO_CALLBACK string to sent in arrival
 * order, so each test asserts the whole ordered list of reports.
 */
package com.WelreZo.service.Radio;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Model.RadioObj;
import com.WelreZo.data.Constants;
import com.google.android.exoplayer.ExoPlaybackException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioThreadTest {

    private final List<String> sent = new ArrayList<>();
    private final Handler service = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A message without that key adds null, which would make the list comparison fail.
            sent.add(msg.getData().getString(RadioConstants.RADIO_CALLBACK));
        }
    };

    @Test
    public void playerErrorsReachTheirScreens() {
        com.WelreZo.Analytics.Analytics.initialize(RuntimeEnvironment.getApplication());
        RadioThread thread = new RadioThread(RuntimeEnvironment.getApplication(), service, null);
        thread.onPlayerError(new UnknownHostException("radio.example"));
        thread.onPlayerError(new ExoPlaybackException(new IOException("HTTP 404")));
        thread.onPlayerError(new IOException("other"));
        // Four errors go in but three entries are expected, so this asserts that a null error
        // sends nothing.
        thread.onPlayerError(null);
        // Messages to service are queued on the main looper, so sent stays empty until the queue
        // is run here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(RadioConstants.RADIO_PLAYER_ERROR_NETWORK, RadioConstants.RADIO_PLAYER_ERROR_STREAMING,
                RadioConstants.RADIO_SERVER_ERROR), sent);
    }

    @Test
    public void stationsStopBeforeTheirFirstReady() throws Exception {
        Host.station();
        Host host = new Host();
        // The stream address is derived from STATION_URL by swapping its "gestion/" segment.
        String stream = Constants.STATION_URL.replace("gestion/", "stream/sd");
        RadioThread loading = new RadioThread(RuntimeEnvironment.getApplication(), service, new RadioObj(stream, stream, stream));
        loading.run();
        loading.stopAllStations();
        RadioThread unconfigured = new RadioThread(RuntimeEnvironment.getApplication(), service, new RadioObj("", "", ""));
        unconfigured.run();
        unconfigured.stopAllStations();
        host.run(2000);
        // Across both stations only one report is expected: a single server error.
        assertEquals(Arrays.asList(RadioConstants.RADIO_SERVER_ERROR), sent);
    }
}
