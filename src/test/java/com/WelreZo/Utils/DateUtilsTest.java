/*
 * Checks DateUtils.isPassedTime against a 5-minute timeout, building timestamps in the yyyy-MM-dd
 * HH:mm:ss form with Locale.US.
 */
package com.WelreZo.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void isPassedTimeOnlyAfterTimeoutMinutes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();

        // A missing or unparseable stamp counts as passed. The current date and a stamp 4 minutes
        // old do not, while one 6 minutes old does.
        assertTrue(DateUtils.isPassedTime(null, 5));
        assertTrue(DateUtils.isPassedTime("ayer", 5));
        assertFalse(DateUtils.isPassedTime(DateUtils.getDate(), 5));
        assertFalse(DateUtils.isPassedTime(format.format(new Date(now - 4 * 60000L)), 5));
        assertTrue(DateUtils.isPassedTime(format.format(new Date(now - 6 * 60000L)), 5));
    }
}
