/*
 * Runs ReproductorAudio on Robolectric's shadow MediaPlayer and records each callback in order as
 * a string. It checks the sequence of loading, ready, paused and resume for a reachable stream,
 * and the error reported for one that fails.
 */
package com.WelreZo.service.Radio.RadioPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Model.RadioObj;
import com.WelreZo.data.Constants;
import com.WelreZo.service.Radio.RadioCallback;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReproductorAudioTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
    }

    @Test
    public void reportsLoadingReadyStartPauseAndResume() {
        URI base = URI.create(Constants.STATION_URL);
        String sd = base.resolve("../stream/sd").toString();
        String hd = base.resolve("../stream/hd").toString();
        // Only the hd address is given media info: 3600000 ms long, with no preparation delay.
        // Playback starting therefore shows that init opens that address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hd), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        List<String> events = new ArrayList<>();
        ReproductorAudio player = new ReproductorAudio(RuntimeEnvironment.getApplication(), new RadioObj(sd, hd, sd));
        player.setCallback(new RadioCallback() {
            @Override public void onPlayerReady() { events.add("ready"); }
            @Override public void onPlayerLoading() { events.add("loading"); }
            @Override public void onPlayerError(Exception error) { events.add("error"); }
            @Override public void onPlayerPaused() { events.add("paused"); }
            @Override public void onPlayerResume() { events.add("resume"); }
        });

        player.init();
        // loading is reported during init itself, before any stepping. ready comes only once the
        // host runs until playback starts.
        assertEquals(List.of("loading"), events);
        assertTrue(host.runUntil(player::isPlaying, 15000));
        assertEquals(List.of("loading", "ready"), events);

        player.pause();
        assertFalse(player.isPlaying());
        // Two plays after one pause give a single resume, so a play while already playing reports
        // nothing.
        player.play();
        player.play();
        assertTrue(player.isPlaying());
        assertEquals(List.of("loading", "ready", "paused", "resume"), events);
    }

    @Test
    public void unreachableStreamIsReportedAsAnError() {
        String hd = URI.create(Constants.STATION_URL).resolve("../stream/falta").toString();
        // The shadow player throws this IOException for the address, which is used for all three
        // qualities.
        ShadowMediaPlayer.addException(DataSource.toDataSource(hd), new IOException("unreachable"));
        List<String> events = new ArrayList<>();
        ReproductorAudio player = new ReproductorAudio(RuntimeEnvironment.getApplication(), new RadioObj(hd, hd, hd));
        player.setCallback(new RadioCallback() {
            @Override public void onPlayerReady() { events.add("ready"); }
            @Override public void onPlayerLoading() { events.add("loading"); }
            @Override public void onPlayerError(Exception error) { events.add(error == null ? "error" : error.getMessage()); }
            @Override public void onPlayerPaused() { }
            @Override public void onPlayerResume() { }
        });
        player.init();
        // After host.run(500), the only event must be the error's message; no loading or ready
        // precedes it.
        host.run(500);
        assertEquals(List.of("unreachable"), events);
    }
}
