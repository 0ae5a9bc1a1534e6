package com.WelreZo.service.Radio;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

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

    @Test
    public void playerErrorsReachTheirScreens() {
        List<String> sent = new ArrayList<>();
        Handler service = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                sent.add(msg.getData().getString(RadioConstants.RADIO_CALLBACK));
            }
        };
        com.WelreZo.Analytics.Analytics.initialize(RuntimeEnvironment.getApplication());
        RadioThread thread = new RadioThread(RuntimeEnvironment.getApplication(), service, null);
        thread.onPlayerError(new UnknownHostException("radio.example"));
        thread.onPlayerError(new ExoPlaybackException(new IOException("HTTP 404")));
        thread.onPlayerError(new IOException("other"));
        thread.onPlayerError(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(RadioConstants.RADIO_PLAYER_ERROR_NETWORK, RadioConstants.RADIO_PLAYER_ERROR_STREAMING,
                RadioConstants.RADIO_SERVER_ERROR), sent);
    }
}
