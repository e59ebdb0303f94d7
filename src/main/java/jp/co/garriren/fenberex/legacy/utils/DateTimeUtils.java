/*
 * Converts server timestamp strings into Calendar objects or display strings, and formats today's
 * date. Each method builds new SimpleDateFormat instances on every call, so no formatter state is
 * shared between calls or threads. A parse failure is logged or swallowed and turned into null, an
 * empty string or an empty array.
 */
package jp.co.garriren.fenberex.legacy.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class DateTimeUtils {

    private static final String TAG = "DateTimeUtils";

    /**
     * The pattern without a zone serves getFormattedDate; the Z pattern needs a numeric offset
     * such as +0900 after the seconds.
     */
    private static final String SERVER_DATE_NOT_TIMEZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String DATE_POST_FORMAT = "MM/dd HH:mm";
    private static final String CLIENT_DATE_FORMAT = "yyyy/MM/dd";
    public static final String SCHEDULE_DATE_FORMAT = "M/d";

    /**
     * Returns null on any failure, including a string that lacks the numeric offset or a null
     * input.
     */
    public static Calendar getCalendar(String date) {
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.JAPAN);
            Date addedDate = serverFormat.parse(date);
            if (addedDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(addedDate);
                return calendar;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return null;
    }

    public static String getDisplayDate(String date) {
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.JAPAN);
            Date publishDate = serverFormat.parse(date);
            // Output uses the device default locale and time zone, so the shown hour can differ
            // from the server's clock.
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_POST_FORMAT);
            return formatter.format(publishDate);
        } catch (Exception e) {
            Log.i(TAG, "Error formatting date", e);
        }
        return "";
    }

    /**
     * Parses without an offset, formats with the caller's pattern, then splits on slashes; with
     * SCHEDULE_DATE_FORMAT the result is month and day as two strings without leading zeros.
     */
    public static String[] getFormattedDate(String date, String format) {
        String formattedDate;
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_NOT_TIMEZONE_FORMAT);
            Date scheDate = serverFormat.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formattedDate = formatter.format(scheDate);
            return formattedDate.split("/");
        } catch (Exception e) {
            Log.i(TAG, "Error formatting date", e);
        }
        // An empty array signals failure, so callers must check the length before indexing.
        return new String[0];
    }

    public static String getNotificationDate(String date) {
        try {
            // Only the leading date part is needed; parse stops where the pattern ends and ignores
            // any trailing time text.
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date parsedDate = serverFormat.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat(CLIENT_DATE_FORMAT);
            return formatter.format(parsedDate);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Today's date in the device default time zone, as year-month-day with a dash between each
     * part.
     */
    public static String getAuIdLogDate() {
        Calendar c = Calendar.getInstance();
        Date today = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(today);
    }
}
