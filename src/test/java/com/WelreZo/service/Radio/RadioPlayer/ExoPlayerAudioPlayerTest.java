package com.WelreZo.service.Radio.RadioPlayer;

import static org.junit.Assert.*;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Model.RadioObj;
import com.WelreZo.data.Constants;
import com.WelreZo.service.Radio.RadioCallback;
import com.google.android.exoplayer.ExoPlaybackException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerAudioPlayerTest {

    @Test
    public void changeQualityOpensTheOtherUrl() throws Exception {
        Host.station();
        Host host = new Host();
        String station = Constants.STATION_URL.replace("gestion/", "");
        List<Object> seen = new CopyOnWriteArrayList<>();
        ExoPlayerAudioPlayer player = new ExoPlayerAudioPlayer(RuntimeEnvironment.getApplication(),
                new RadioObj(station + "stream/sd", station + "stream/none", station + "stream/sd"));
        player.setCallback(new RadioCallback() {
            public void onPlayerReady() { seen.add("ready"); }
            public void onPlayerLoading() { }
            public void onPlayerError(Exception error) { seen.add(error); }
            public void onPlayerPaused() { }
            public void onPlayerResume() { }
        });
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
}
