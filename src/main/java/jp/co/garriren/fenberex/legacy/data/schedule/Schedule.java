/*
 * Schedule entry whose Gson SerializedName annotations map snake_case JSON keys such as start_time
 * onto the fields, plus a static helper that splits a start-time string into date parts. equals,
 * hashCode and toString cover all eleven fields, date by content, so two entries holding the same
 * data compare equal.
 */
package jp.co.garriren.fenberex.legacy.data.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Calendar;

import jp.co.garriren.fenberex.legacy.utils.StringUtils;

public class Schedule {
    /**
     * ICON_TYPE_CLOCK and PICK_UP share the value 1, so a stored int alone cannot tell which
     * constant was meant.
     */
    public static final int DEFAULT = -1;
    public static final int ICON_TYPE_CLOCK = 1;
    public static final int NORMAL = 0;
    public static final int PICK_UP = 1;
    @SerializedName("banner_sp")
    private String bannerSp;
    private String caption;
    @SerializedName("competition_name")
    private String competitionName;
    private String[] date;
    @SerializedName("icon")
    private int iconType;
    private long id;
    @SerializedName("schedule_tag")
    private String scheduleTag;
    @SerializedName("start_time")
    private String startTime;
    private String title;
    private int type;
    private String url;

    /**
     * Static and independent of the date field: it splits the argument with StringUtils.split and
     * returns the pieces unchanged when there are at least two, which may be more than two.
     */
    public static String[] getDate(String startTime) {
        String[] dayMonthArrays = StringUtils.split(startTime);
        // With fewer than two pieces it falls back to today as {month, day}: Calendar field 2 is
        // MONTH, counted from 0, hence the +1, and field 5 is DAY_OF_MONTH; MONTH 11 with day 7
        // gives {"12", "7"}.
        if (dayMonthArrays.length < 2) {
            return new String[]{String.valueOf(Calendar.getInstance().get(2) + 1), String.valueOf(Calendar.getInstance().get(5))};
        }
        return dayMonthArrays;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Schedule)) {
            return false;
        }
        Schedule other = (Schedule) o;
        // canEqual lets a subclass refuse equality with a plain Schedule, keeping equals
        // symmetric; the three primitive fields are checked before the string comparisons.
        if (!other.canEqual(this) || getId() != other.getId() || getType() != other.getType() || getIconType() != other.getIconType()) {
            return false;
        }
        String this$startTime = getStartTime();
        String other$startTime = other.getStartTime();
        // Each string check treats two nulls as equal and null against non-null as different.
        if (this$startTime != null ? !this$startTime.equals(other$startTime) : other$startTime != null) {
            return false;
        }
        String this$scheduleTag = getScheduleTag();
        String other$scheduleTag = other.getScheduleTag();
        if (this$scheduleTag != null ? !this$scheduleTag.equals(other$scheduleTag) : other$scheduleTag != null) {
            return false;
        }
        String this$competitionName = getCompetitionName();
        String other$competitionName = other.getCompetitionName();
        if (this$competitionName != null ? !this$competitionName.equals(other$competitionName) : other$competitionName != null) {
            return false;
        }
        String this$bannerSp = getBannerSp();
        String other$bannerSp = other.getBannerSp();
        if (this$bannerSp != null ? !this$bannerSp.equals(other$bannerSp) : other$bannerSp != null) {
            return false;
        }
        String this$url = getUrl();
        String other$url = other.getUrl();
        if (this$url != null ? !this$url.equals(other$url) : other$url != null) {
            return false;
        }
        String this$caption = getCaption();
        String other$caption = other.getCaption();
        if (this$caption != null ? !this$caption.equals(other$caption) : other$caption != null) {
            return false;
        }
        String this$title = getTitle();
        String other$title = other.getTitle();
        // Reversed form of the checks above: only when the titles match does it go on to compare
        // date with Arrays.deepEquals, where two null arrays count as equal.
        if (this$title != null ? this$title.equals(other$title) : other$title == null) {
            return Arrays.deepEquals(getDate(), other.getDate());
        }
        return false;
    }

    public boolean canEqual(Object other) {
        return other instanceof Schedule;
    }

    @Override
    public int hashCode() {
        // Seeds with 1 and folds each field in as result * 59 + value, in the order equals checks
        // them; the long id becomes an int by XOR of its high and low halves. For id 5, type 0,
        // iconType 1: 59 + 5 = 64, 64 * 59 + 0 = 3776, 3776 * 59 + 1 = 222785. Overflow simply
        // wraps.
        int result = (((((1 * 59) + ((int) ((getId() >>> 32) ^ getId()))) * 59) + getType()) * 59) + getIconType();
        String startTime = getStartTime();
        int i = 43;
        int hashCode = (result * 59) + (startTime == null ? 43 : startTime.hashCode());
        String scheduleTag = getScheduleTag();
        int hashCode2 = (hashCode * 59) + (scheduleTag == null ? 43 : scheduleTag.hashCode());
        String competitionName = getCompetitionName();
        int hashCode3 = (hashCode2 * 59) + (competitionName == null ? 43 : competitionName.hashCode());
        String bannerSp = getBannerSp();
        int hashCode4 = (hashCode3 * 59) + (bannerSp == null ? 43 : bannerSp.hashCode());
        String url = getUrl();
        int hashCode5 = (hashCode4 * 59) + (url == null ? 43 : url.hashCode());
        String caption = getCaption();
        int hashCode6 = (hashCode5 * 59) + (caption == null ? 43 : caption.hashCode());
        String title = getTitle();
        int hashCode7 = (hashCode6 * 59) + (title != null ? title.hashCode() : i);
        // deepHashCode matches the deepEquals used for date, so equal entries hash equally.
        return (hashCode7 * 59) + Arrays.deepHashCode(getDate());
    }

    public long getId() {
        return this.id;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getScheduleTag() {
        return this.scheduleTag;
    }

    public String getCompetitionName() {
        return this.competitionName;
    }

    public String getBannerSp() {
        return this.bannerSp;
    }

    public String getUrl() {
        return this.url;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public int getIconType() {
        return this.iconType;
    }

    public String[] getDate() {
        return this.date;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setScheduleTag(String scheduleTag) {
        this.scheduleTag = scheduleTag;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setBannerSp(String bannerSp) {
        this.bannerSp = bannerSp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    /**
     * Stores the caller's array itself, and getDate returns that same array, so changing its
     * contents or calling any setter alters hashCode; do it only while the entry is not a key in a
     * hash-based collection.
     */
    public void setDate(String[] date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // deepToString prints the date elements rather than the array's identity.
        return "Schedule(id=" + getId() + ", startTime=" + getStartTime() + ", scheduleTag=" + getScheduleTag() + ", competitionName=" + getCompetitionName() + ", bannerSp=" + getBannerSp() + ", url=" + getUrl() + ", caption=" + getCaption() + ", title=" + getTitle() + ", type=" + getType() + ", iconType=" + getIconType() + ", date=" + Arrays.deepToString(getDate()) + ")";
    }
}
