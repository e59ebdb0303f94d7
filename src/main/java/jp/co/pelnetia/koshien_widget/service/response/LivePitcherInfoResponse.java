/*
 * Holds live pitching data that Gson reads from JSON using the SerializedName keys, and that
 * Android passes between components as a Parcelable. The outer response carries a record's own
 * fields plus a list of Pitcher entries, and each Pitcher carries a list of BallType entries. Each
 * level's writeToParcel writes its nested list with writeTypedList, and the matching Parcel
 * constructor rebuilds it with createTypedArrayList and the nested CREATOR. A Parcel stores no
 * field names, so each Parcel constructor must read fields in exactly the order its writeToParcel
 * writes them.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok's generated equals and hashCode cover all seven fields. The pitchers list is compared
 * element by element, which works through Pitcher's own generated equals.
 */
@Getter
@Setter
@EqualsAndHashCode
public class LivePitcherInfoResponse implements Parcelable{
    private int id;
    /**
     * These empty-string defaults do not survive construction, because both constructors assign
     * every field. A null argument, or a null string read from a Parcel, replaces the default.
     */
    private String name = "";
    @SerializedName(value = "name_s")
    private String nameSort = "";
    private String link = "";
    @SerializedName(value = "pitcher")
    private List<Pitcher> pitchers = new ArrayList<>();
    @SerializedName(value = "tb_flag")
    private int tbFlag;
    private String localName = "";

    public LivePitcherInfoResponse(int id, String name, String nameSort, String link, List<Pitcher> pitchers, int tbFlag, String localName) {
        this.id = id;
        this.name = name;
        this.nameSort = nameSort;
        this.link = link;
        this.pitchers = pitchers;
        this.tbFlag = tbFlag;
        this.localName = localName;
    }

    /**
     * Lombok's equals calls canEqual on the other object, so equality is symmetric with
     * subclasses. This version accepts any LivePitcherInfoResponse, subclasses included.
     */
    public boolean canEqual(Object o) {
        return o instanceof LivePitcherInfoResponse;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, nameSort, link, pitchers, tbFlag, localName. The Parcel
        // constructor below reads in the same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nameSort);
        dest.writeString(this.link);
        // writeTypedList writes the list size and then calls each Pitcher's writeToParcel. A null
        // list is written as size -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.pitchers);
        dest.writeInt(this.tbFlag);
        dest.writeString(this.localName);
    }

    public LivePitcherInfoResponse(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.nameSort = in.readString();
        this.link = in.readString();
        // Pitcher.CREATOR rebuilds each element, so Pitcher's own writer and reader must also stay
        // in step.
        this.pitchers = in.createTypedArrayList(Pitcher.CREATOR);
        this.tbFlag = in.readInt();
        this.localName = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Parcelable.Creator<LivePitcherInfoResponse> CREATOR = new Parcelable.Creator<LivePitcherInfoResponse>() {
        @Override
        public LivePitcherInfoResponse createFromParcel(Parcel source) {
            return new LivePitcherInfoResponse(source);
        }

        @Override
        public LivePitcherInfoResponse[] newArray(int size) {
            return new LivePitcherInfoResponse[size];
        }
    };

    /**
     * BallType has no generated equals, so Pitcher's equality compares ballType elements by
     * identity. For example, two Pitchers unparcelled separately with one ball type each are not
     * equal.
     */
    @Getter
    @Setter
    public static class BallType implements Parcelable{
        private String ballKind = "";
        @SerializedName(value = "pitching_num")
        private int pitchingNum;
        private int percent;

        public BallType(String ballKind, int pitchingNum, int percent) {
            this.ballKind = ballKind;
            this.pitchingNum = pitchingNum;
            this.percent = percent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is ballKind, pitchingNum, percent, and the Parcel constructor
            // mirrors it.
            dest.writeString(this.ballKind);
            dest.writeInt(this.pitchingNum);
            dest.writeInt(this.percent);
        }

        public BallType(Parcel in) {
            this.ballKind = in.readString();
            this.pitchingNum = in.readInt();
            this.percent = in.readInt();
        }

        public static final Parcelable.Creator<BallType> CREATOR = new Parcelable.Creator<BallType>() {
            @Override
            public BallType createFromParcel(Parcel source) {
                return new BallType(source);
            }

            @Override
            public BallType[] newArray(int size) {
                return new BallType[size];
            }
        };
    }

    /**
     * The builder passes its values to the fifteen-argument constructor in field declaration
     * order, so that constructor's parameters must stay aligned with the fields. Fields marked
     * Builder.Default keep their initializer when the builder leaves them unset, while unmarked
     * ints become 0.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @Builder
    public static class Pitcher implements Parcelable {
        private int no;
        private int num;
        @Builder.Default
        private String name = "";
        private int grade;
        private int arm;
        private int hit;
        @SerializedName(value = "pitching_num")
        private int pitchingNum;
        @SerializedName(value = "fore_dead_ball")
        private int foreDeadBall;
        private int strikeout;
        @SerializedName(value = "today_max_speed")
        @Builder.Default
        private String todayMaxSpeed = "";
        @SerializedName(value = "today_average_speed")
        @Builder.Default
        private String todayAverageSpeed = "";
        @SerializedName(value = "ball_type")
        @Builder.Default
        private List<BallType> ballType = new ArrayList<>();
        @Builder.Default
        private String inning = "";
        @Builder.Default
        private String nameLivePitcher = "";
        @Builder.Default
        private String localName = "";

        public Pitcher(int no, int num, String name, int grade, int arm, int hit, int pitchingNum, int foreDeadBall, int strikeout, String todayMaxSpeed, String todayAverageSpeed, List<BallType> ballType, String inning, String nameLivePitcher, String localName) {
            this.no = no;
            this.num = num;
            this.name = name;
            this.grade = grade;
            this.arm = arm;
            this.hit = hit;
            this.pitchingNum = pitchingNum;
            this.foreDeadBall = foreDeadBall;
            this.strikeout = strikeout;
            this.todayMaxSpeed = todayMaxSpeed;
            this.todayAverageSpeed = todayAverageSpeed;
            this.ballType = ballType;
            this.inning = inning;
            this.nameLivePitcher = nameLivePitcher;
            this.localName = localName;
        }

        /**
         * Accepts any Pitcher, including subclasses, when Lombok's equals checks the other side.
         */
        public boolean canEqual(Object o) {
            return o instanceof Pitcher;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fifteen values are written in declaration order, and the Parcel constructor reads
            // the same fifteen in the same order. Adding a field means changing both methods.
            dest.writeInt(this.no);
            dest.writeInt(this.num);
            dest.writeString(this.name);
            dest.writeInt(this.grade);
            dest.writeInt(this.arm);
            dest.writeInt(this.hit);
            dest.writeInt(this.pitchingNum);
            dest.writeInt(this.foreDeadBall);
            dest.writeInt(this.strikeout);
            dest.writeString(this.todayMaxSpeed);
            dest.writeString(this.todayAverageSpeed);
            // Each BallType is written through its own writeToParcel, nested inside this Pitcher's
            // data.
            dest.writeTypedList(this.ballType);
            dest.writeString(this.inning);
            dest.writeString(this.nameLivePitcher);
            dest.writeString(this.localName);
        }

        public Pitcher(Parcel in) {
            this.no = in.readInt();
            this.num = in.readInt();
            this.name = in.readString();
            this.grade = in.readInt();
            this.arm = in.readInt();
            this.hit = in.readInt();
            this.pitchingNum = in.readInt();
            this.foreDeadBall = in.readInt();
            this.strikeout = in.readInt();
            this.todayMaxSpeed = in.readString();
            this.todayAverageSpeed = in.readString();
            // BallType.CREATOR consumes exactly the three values that BallType.writeToParcel wrote
            // for each element. This keeps the reads that follow, inning onward, aligned.
            this.ballType = in.createTypedArrayList(BallType.CREATOR);
            this.inning = in.readString();
            this.nameLivePitcher = in.readString();
            this.localName = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each pitcher.
         */
        public static final Parcelable.Creator<Pitcher> CREATOR = new Parcelable.Creator<Pitcher>() {
            @Override
            public Pitcher createFromParcel(Parcel source) {
                return new Pitcher(source);
            }

            @Override
            public Pitcher[] newArray(int size) {
                return new Pitcher[size];
            }
        };
    }

}
