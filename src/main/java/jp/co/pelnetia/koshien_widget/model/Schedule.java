/*
 * Holds one scheduled game as twenty string fields. Gson can fill it from JSON, using the
 * @SerializedName keys where they differ from the field names, and Android components can pass it
 * between them as a Parcelable. writeToParcel and the Parcel constructor form a pair that must
 * keep the same field order, and CREATOR hands each parcel to that constructor. ScheduleBuilder
 * gathers values one at a time and passes them to the all-argument constructor.
 */
package jp.co.pelnetia.koshien_widget.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates getters and setters for every instance field, plus toString, equals and
 * hashCode over them; the static CREATOR is left out.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class Schedule extends BaseModel {
    /**
     * Lets Android rebuild Schedule objects from a Parcel through the Parcel constructor and size
     * arrays for parceled lists; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
    private String current;
    private String date;
    private String no;
    /**
     * Gson reads this field from the JSON key game_num; the other annotated fields map the keys in
     * their annotations the same way, and unannotated fields use their own names.
     */
    @SerializedName("game_num")
    private String gameNum;
    private String day;
    private String round;
    @SerializedName("tteamcode")
    private String teamCode;
    @SerializedName("tteamname")
    private String teamName;
    @SerializedName("tside")
    private String side;
    @SerializedName("tarea")
    private String area;
    @SerializedName("t_t")
    private String tScore;
    @SerializedName("bteamcode")
    private String bTeamCode;
    @SerializedName("bteamname")
    private String bTeamName;
    @SerializedName("bside")
    private String bSide;
    @SerializedName("barea")
    private String bArea;
    @SerializedName("t_b")
    private String bScore;
    private String highlight;
    private String digest;
    @SerializedName("marugoto")
    private String marugoto;
    private String nameClassGoTo;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when gameNum is neither empty nor "0": "3" gives true, while "0" and "" give false.
     * gameNum must be non-null, since a null value throws NullPointerException on isEmpty.
     */
    public boolean canShowGameResult() {
        return !this.gameNum.isEmpty() && !this.gameNum.equals("0");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all twenty fields in declaration order. Schedule(Parcel) must read them in
        // exactly this order because a Parcel stores values by position, so adding or moving a
        // field means changing both methods. Null strings come back as null.
        dest.writeString(this.current);
        dest.writeString(this.date);
        dest.writeString(this.no);
        dest.writeString(this.gameNum);
        dest.writeString(this.day);
        dest.writeString(this.round);
        dest.writeString(this.teamCode);
        dest.writeString(this.teamName);
        dest.writeString(this.side);
        dest.writeString(this.area);
        dest.writeString(this.tScore);
        dest.writeString(this.bTeamCode);
        dest.writeString(this.bTeamName);
        dest.writeString(this.bSide);
        dest.writeString(this.bArea);
        dest.writeString(this.bScore);
        dest.writeString(this.highlight);
        dest.writeString(this.digest);
        dest.writeString(this.marugoto);
        dest.writeString(this.nameClassGoTo);
    }

    /**
     * Reads the twenty strings in the order writeToParcel wrote them; CREATOR calls this.
     */
    public Schedule(Parcel in) {
        this.current = in.readString();
        this.date = in.readString();
        this.no = in.readString();
        this.gameNum = in.readString();
        this.day = in.readString();
        this.round = in.readString();
        this.teamCode = in.readString();
        this.teamName = in.readString();
        this.side = in.readString();
        this.area = in.readString();
        this.tScore = in.readString();
        this.bTeamCode = in.readString();
        this.bTeamName = in.readString();
        this.bSide = in.readString();
        this.bArea = in.readString();
        this.bScore = in.readString();
        this.highlight = in.readString();
        this.digest = in.readString();
        this.marugoto = in.readString();
        this.nameClassGoTo = in.readString();
    }

    public static ScheduleBuilder builder() {
        return new ScheduleBuilder();
    }

    /**
     * All twenty parameters are Strings, so swapping two arguments still compiles; build passes
     * them in this exact order.
     */
    public Schedule(String current, String date, String no, String gameNum, String day, String round, String teamCode, String teamName, String side, String area, String tScore, String bTeamCode, String bTeamName, String bSide, String bArea, String bScore, String highlight, String digest, String marugoto, String nameClassGoTo) {
        this.current = current;
        this.date = date;
        this.no = no;
        this.gameNum = gameNum;
        this.day = day;
        this.round = round;
        this.teamCode = teamCode;
        this.teamName = teamName;
        this.side = side;
        this.area = area;
        this.tScore = tScore;
        this.bTeamCode = bTeamCode;
        this.bTeamName = bTeamName;
        this.bSide = bSide;
        this.bArea = bArea;
        this.bScore = bScore;
        this.highlight = highlight;
        this.digest = digest;
        this.marugoto = marugoto;
        this.nameClassGoTo = nameClassGoTo;
    }

    /**
     * Collects field values through chained setters that each return this; any value not set stays
     * null in the built Schedule.
     */
    public static class ScheduleBuilder {
        private String current;
        private String date;
        private String no;
        private String gameNum;
        private String day;
        private String round;
        private String teamCode;
        private String teamName;
        private String side;
        private String area;
        private String tScore;
        private String bTeamCode;
        private String bTeamName;
        private String bSide;
        private String bArea;
        private String bScore;
        private String highlight;
        private String digest;
        private String marugoto;
        private String nameClassGoTo;

        public ScheduleBuilder current(String current) {
            this.current = current;
            return this;
        }

        public ScheduleBuilder date(String date) {
            this.date = date;
            return this;
        }

        public ScheduleBuilder no(String no) {
            this.no = no;
            return this;
        }

        public ScheduleBuilder gameNum(String gameNum) {
            this.gameNum = gameNum;
            return this;
        }

        public ScheduleBuilder day(String day) {
            this.day = day;
            return this;
        }

        public ScheduleBuilder round(String round) {
            this.round = round;
            return this;
        }

        public ScheduleBuilder teamCode(String teamCode) {
            this.teamCode = teamCode;
            return this;
        }

        public ScheduleBuilder teamName(String teamName) {
            this.teamName = teamName;
            return this;
        }

        public ScheduleBuilder side(String side) {
            this.side = side;
            return this;
        }

        public ScheduleBuilder area(String area) {
            this.area = area;
            return this;
        }

        public ScheduleBuilder tScore(String tScore) {
            this.tScore = tScore;
            return this;
        }

        public ScheduleBuilder bTeamCode(String bTeamCode) {
            this.bTeamCode = bTeamCode;
            return this;
        }

        public ScheduleBuilder bTeamName(String bTeamName) {
            this.bTeamName = bTeamName;
            return this;
        }

        public ScheduleBuilder bSide(String bSide) {
            this.bSide = bSide;
            return this;
        }

        public ScheduleBuilder bArea(String bArea) {
            this.bArea = bArea;
            return this;
        }

        public ScheduleBuilder bScore(String bScore) {
            this.bScore = bScore;
            return this;
        }

        public ScheduleBuilder highlight(String highlight) {
            this.highlight = highlight;
            return this;
        }

        public ScheduleBuilder digest(String digest) {
            this.digest = digest;
            return this;
        }

        public ScheduleBuilder marugoto(String marugoto) {
            this.marugoto = marugoto;
            return this;
        }

        public ScheduleBuilder nameClassGoTo(String nameClassGoTo) {
            this.nameClassGoTo = nameClassGoTo;
            return this;
        }

        public Schedule build() {
            // Passes the collected values by position to the all-argument constructor, in its
            // parameter order; each call creates a new Schedule, so one builder can produce
            // several.
            return new Schedule(this.current, this.date, this.no, this.gameNum, this.day, this.round, this.teamCode, this.teamName, this.side, this.area, this.tScore, this.bTeamCode, this.bTeamName, this.bSide, this.bArea, this.bScore, this.highlight, this.digest, this.marugoto, this.nameClassGoTo);
        }

        @Override
        public String toString() {
            // Lists every collected value and prints unset ones as null.
            return "Schedule.ScheduleBuilder(current=" + this.current + ", date=" + this.date + ", no=" + this.no + ", gameNum=" + this.gameNum + ", day=" + this.day + ", round=" + this.round + ", teamCode=" + this.teamCode + ", teamName=" + this.teamName + ", side=" + this.side + ", area=" + this.area + ", tScore=" + this.tScore + ", bTeamCode=" + this.bTeamCode + ", bTeamName=" + this.bTeamName + ", bSide=" + this.bSide + ", bArea=" + this.bArea + ", bScore=" + this.bScore + ", highlight=" + this.highlight + ", digest=" + this.digest + ", marugoto=" + this.marugoto + ", nameClassGoTo=" + this.nameClassGoTo + ")";
        }
    }
}
