package com.WelreZo.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fechas en texto con el formato yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return fecha y hora actual, por ejemplo "2017-05-04 18:30:00"
     */
    public static String getDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * @param last    fecha anterior, con el formato de {@link #getDate()}
     * @param timeout minutos
     * @return true cuando pasaron más de timeout minutos desde last, o cuando last es null o no
     * se puede leer
     */
    public static boolean isPassedTime(String last, int timeout) {
        if (last == null) {
            return true;
        }
        Date lastDate;
        try {
            lastDate = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(last);
        } catch (ParseException e) {
            return true;
        }
        return System.currentTimeMillis() - lastDate.getTime() > timeout * 60000L;
    }
}
