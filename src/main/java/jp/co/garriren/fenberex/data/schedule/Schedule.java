/*
 * Holds one schedule entry read from JSON by Gson, with @SerializedName mapping snake_case keys
 * such as start_time onto the camelCase fields. Lombok supplies the no-argument constructor and
 * the accessors. getDate splits a start time into month and day strings.
 */
package jp.co.garriren.fenberex.data.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import app.core.common.base.util.StringUtils;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class Schedule {
    /**
     * Values for type and iconType; DEFAULT is -1.
     */
    public static final int NORMAL = 0;
    public static final int PICK_UP = 1;
    public static final int DEFAULT = -1;
    public static final int ICON_TYPE_CLOCK = 1;

    public long id;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("schedule_tag")
    public String scheduleTag;

    @SerializedName("competition_name")
    public String competitionName;

    @SerializedName("banner_sp")
    public String bannerSp;

    public String url;
    public String caption;
    public String title;

    public int type;
    @SerializedName("icon")
    public int iconType;

    public String[] date;

    /**
     * Splits the given time into month and day; falls back to today's month and day.
     */
    public static String[] getDate(String startTime) {
        String[] dateList = StringUtils.splitFormattedDate(startTime, "M/d");
        // A result with fewer than two parts falls back to today's month and day. Calendar.MONTH
        // counts from zero, so March gives 2 and the +1 stores "3".
        if (dateList.length < 2) {
            dateList = new String[2];
            dateList[0] = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
            dateList[1] = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            return dateList;
        } else {
            return dateList;
        }
    }
}
