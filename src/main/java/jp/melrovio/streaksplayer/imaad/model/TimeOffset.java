/*
 * Represents an ad time position (the start, the end, a fixed second count or a percentage of the
 * video). It can be built from a time text, a second count or an ad record, and it answers what
 * second it resolves to and whether playback has reached it. Sentinel values carry the state:
 * timeSecond -2 means unset, 0 the start and -1 the end, while percentage -1 means no percentage.
 * isStart and isEnd accept either the flags or these sentinel values, whereas isOvered looks only
 * at the flags.
 */
package jp.melrovio.streaksplayer.imaad.model;

import android.text.TextUtils;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.TimeParser;
import jp.melrovio.streaksplayer.model.STRCSAIAd;

public class TimeOffset implements Serializable {

    private final static String TAG = "TimeOffset";
    private static final long serialVersionUID = -4035015721055328054L;

    private boolean isStart;
    private boolean isEnd;

    /**
     * Original text, kept only for toString; null when the offset is built from numbers or from an
     * empty text.
     */
    String rawTimeText;

    private float timeSecond;
    private int percentage;

    /**
     * The percentage is set to -1 here, so a second of 0 counts as the start and any other value
     * is an absolute position.
     */
    public TimeOffset(int second) {
        this.timeSecond = second;
        if (second == 0) {
            isStart = true;
        }
        percentage = -1;
    }

    public TimeOffset(String time) {
        // For an empty text, percentage keeps its field default 0, which isStart reads as the
        // start.
        timeSecond = -2;
        if (TextUtils.isEmpty(time)) {
            return;
        }

        rawTimeText = time;
        timeSecond = -2;
        percentage = -1;

        if (time.equals("start")) {// start: 0
            isStart = true;
            timeSecond = 0;
            percentage = 0;
        } else if(time.equals("end")){ // end: -1
            isEnd = true;
            timeSecond = -1;
            percentage = 100;
        } else if (time.endsWith("%")) { // 0%: or 50%:, or 100%
            // "50%" gives 50. Values are clamped into 0..100, so "150%" gives 100 and therefore
            // counts as the end.
            percentage = Integer.parseInt(time.substring(0, time.length() - 1));
            if (percentage < 0) {
                percentage = 0;
            }
            if (percentage > 100) {
                percentage = 100;
            }
        } else if (time.split(":").length > 0){ // 00:00:00: time
            // Example: "00:01:30" gives 90 seconds.
            timeSecond = TimeParser.toSeconds(time);
        }
    }

    public TimeOffset(STRCSAIAd ad, long durtion) {
        timeSecond = -2;

        // Offset type codes: 2 is seconds, 3 is a rate of durtion, 0 is the start and -1 is the
        // end; any other code leaves timeSecond at -2.
        switch (ad.getOffsetType()) {
            case 2:
                // 秒で指定
                if (ad.getTimeOffsetS() != null) {
                    timeSecond = ad.getTimeOffsetS();
                }
                break;
            case 3:
                // 再生時間に対するパーセントで指定
                if (ad.getTimeOffsetRate() != null) {
                    float p = ad.getTimeOffsetRate();
                    if (0.0f <= p && p <= 100.0f) {
                        // The rate becomes seconds right here, e.g. 25 of 120 gives 30.0; a rate
                        // outside 0..100 leaves the offset unset.
                        timeSecond = (durtion * p) / 100;
                    }
                }
                break;
            case 0:
                isStart = true;
                this.timeSecond = 0;
                break;
            case -1:
                isEnd = true;
                this.timeSecond = -1;
                break;
        }

        percentage = -1;
    }

    /**
     * Start gives 0 and end gives -1; otherwise the raw second is returned, which is -2 when
     * unset.
     */
    public float getFloatOffset() {
        if (isStart()) {
            return 0;
        }
        if (isEnd()) {
            return -1;
        }
        return timeSecond;
    }

    /**
     * Seconds take priority over percentage. A percentage is applied to videoDuration and rounded
     * down, so 25% of 120 gives 30 and any percentage of an unknown duration (-1) is negative.
     * Start, end and unset all give 0.
     */
    public int getSecond(int videoDuration) {
        if (timeSecond > 0) {
            return (int) timeSecond;
        } else if (percentage > 0) {
            return (int) Math.floor(videoDuration * percentage / 100f);
        }
        return 0;
    }

    public boolean isEnd() {
        return isEnd || timeSecond == -1 || percentage == 100;
    }

    /**
     * Start counts as already reached and end as never reached. With a percentage, the position is
     * turned into a truncated percentage of videoDuration: position 59 of 120 gives 49, which has
     * not yet passed 50. Otherwise a positive second count is compared directly.
     */
    public boolean isOvered(int currentPosition, int videoDuration) {
        if (isStart) {
            return true;
        } else if (isEnd) {
            return false;
        }

        if (percentage > 0) {
            int p = (int) (((float) currentPosition * 100) / (float) videoDuration);
            return p >= percentage;
        } else {
            if (timeSecond > 0) {
                return currentPosition >= timeSecond;
            }
        }
        return false;
    }

    public boolean isStart() {
        return isStart || timeSecond == 0 || percentage == 0;
    }

    @Override
    public String toString() {
        return rawTimeText + " {second:" + timeSecond + " percent:" + percentage + "}";
    }

}
