package com.WelreZo.service.Radio.RadioPlayer.Metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.WelreZo.Host;
import com.WelreZo.data.Constants;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MetadataThreadTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
    }

    @Test
    public void logsTheStreamTitleOfTheGivenStream() throws Exception {
        new MetadataThread(URI.create(Constants.STATION_URL).resolve("../stream/sd").toURL()).start();

        assertTrue(host.runUntil(() -> !ShadowLog.getLogsForTag("metadataString").isEmpty(), 15000));
        // The station sends UTF-8; the thread reads it in the host's default charset.
        String title = new String("Artista SD - Canción".getBytes(StandardCharsets.UTF_8));
        assertTrue(ShadowLog.getLogsForTag("metadataFullString").get(0).msg.contains("StreamTitle='" + title + "';"));
        assertEquals("=>" + title.length(), ShadowLog.getLogsForTag("metadataString").get(0).msg);
    }
}
