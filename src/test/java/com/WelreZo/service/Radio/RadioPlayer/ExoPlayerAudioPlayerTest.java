/*
 * Drives ExoPlayerAudioPlayer against the station's streams and records callbacks in seen: ready
 * as a string, errors as the exception itself. Each player gets the SD stream as its first and
 * third address and a test-chosen path as its second. The quality test switches to that second
 * path and back.
 */
package com.WelreZo.service.Radio.RadioPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Model.RadioObj;
import com.WelreZo.data.Constants;
import com.WelreZo.service.Radio.RadioCallback;
import com.google.android.exoplayer.ExoPlaybackException;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerAudioPlayerTest {

    private final String station = Constants.STATION_URL.replace("gestion/", "");
    /**
     * A copy-on-write list, so callbacks can add entries while a runUntil condition reads it.
     */
    private final List<Object> seen = new CopyOnWriteArrayList<>();
    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
    }

    private ExoPlayerAudioPlayer player(String hd) {
        ExoPlayerAudioPlayer player = new ExoPlayerAudioPlayer(RuntimeEnvironment.getApplication(),
                new RadioObj(station + "stream/sd", station + hd, station + "stream/sd"));
        player.setCallback(new RadioCallback() {
            public void onPlayerReady() { seen.add("ready"); }
            public void onPlayerLoading() { }
            public void onPlayerError(Exception error) { seen.add(error); }
            public void onPlayerPaused() { }
            public void onPlayerResume() { }
        });
        return player;
    }

    @Test
    public void changeQualityOpensTheOtherUrl() throws Exception {
        // init reaches ready even though the second address is stream/none. So the first
        // changeQuality is what opens the missing path, and it must report an
        // ExoPlaybackException. The second change goes back and becomes ready again.
        ExoPlayerAudioPlayer player = player("stream/none");
        player.init();
        assertTrue(host.runUntil(() -> seen.contains("ready"), 15000));
        seen.clear();
        player.changeQuality();
        assertTrue(host.runUntil(() -> !seen.isEmpty(), 15000));
        assertTrue(seen.get(0) instanceof ExoPlaybackException);
        seen.clear();
        player.changeQuality();
        assertTrue(host.runUntil(() -> seen.contains("ready"), 15000));
        player.stop();
    }

    @Test
    public void pausedStreamStopsAfterTheLimitUnlessResumed() {
        ExoPlayerAudioPlayer player = player("stream/hd");
        // The limit given to setMaxCacheTimeout is read as minutes, and the main looper is idled
        // for exactly that long.
        player.setMaxCacheTimeout(Constants.PLAYER_STOPPED_LIMIT);
        Duration limit = Duration.ofMinutes(Constants.PLAYER_STOPPED_LIMIT);
        player.init();
        assertTrue(host.runUntil(() -> seen.contains("ready"), 15000));
        player.pause();
        shadowOf(Looper.getMainLooper()).idleFor(limit);
        // Pausing, then idling for the full limit, stops the player. Pausing and playing again
        // before the limit must leave it playing once the same time has passed.
        assertTrue(player.isStopped());

        seen.clear();
        player.play();
        assertTrue(host.runUntil(() -> seen.contains("ready"), 15000));
        player.pause();
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(limit);
        assertTrue(player.isPlaying());
        player.stop();
    }
}
