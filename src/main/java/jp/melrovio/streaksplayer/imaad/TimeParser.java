/*
 * Turns a VAST-style time text into whole seconds. "start" maps to 0 and "end" to -1. Any other
 * text is read as "HH:MM:SS", "MM:SS" or plain seconds, with any fractional part dropped, and
 * summed into one second count.
 */
package jp.melrovio.streaksplayer.imaad;

import androidx.media3.common.util.Assertions;

import java.util.regex.Pattern;

public abstract class TimeParser {

    private static Pattern queryPattern = Pattern.compile("([^?&=]+)=?([^&#]*)");

    public static int toSeconds(String time) {
        Assertions.checkNotNull(time);
        if (time.equals("start")) {
            return 0;
        } else if (time.equals("end")) {
            return -1;
        }

        int minutes = 0;
        int seconds;

        // 小数点が付いている場合は切り捨て
        if (time.contains(".")) {
            // Keeps only the part before the first dot, so "00:00:05.750" becomes "00:00:05".
            time = time.split("\\.")[0];
        }

        String[] timearr = time.split(":");
        // 00:00:00形式
        int hours = 0;
        if (timearr.length == 3) {
            hours = Integer.parseInt(timearr[0]);
            minutes = Integer.parseInt(timearr[1]);
            seconds = Integer.parseInt(timearr[2]);
        } else if (timearr.length < 2) {
            if (timearr.length >= 1) {
                seconds = Integer.parseInt(timearr[0]);
            } else {
                seconds = 0;
            }
        } else {
            minutes = Integer.parseInt(timearr[0]);
            seconds = Integer.parseInt(timearr[1]);
        }

        // Example: "01:02:03" gives 3600 + 120 + 3 = 3723.
        return hours * 60 * 60 + minutes * 60 + seconds;
    }

}
