/*
 * Gson-annotated response model that Android can carry between components as a Parcelable. The top
 * object holds a header, a list of game entries and an error list; each game entry nests a Stand
 * with two GameDetail sides and its own HeaderInfo. Every class writes its fields to a Parcel in a
 * fixed order, and its Parcel constructor must read them back in exactly that order, so the two
 * must change together. Several getters turn null strings into empty ones, and the status getters
 * parse numeric codes.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@Builder
@AllArgsConstructor
public class GameInfoStatusResponse implements Parcelable {

    @SerializedName("header_info")
    @Builder.Default
    private HeaderInfo headerInfo = new HeaderInfo();
    @SerializedName("game_info")
    @Builder.Default
    private List<GameInfo> gameInfoList = new ArrayList<>();
    @Builder.Default
    private List<Object> errors = new ArrayList<>();

    /**
     * Parcelable requires a static CREATOR; this one delegates to the Parcel constructor below.
     */
    public static final Creator<GameInfoStatusResponse> CREATOR = new Creator<GameInfoStatusResponse>() {
        @Override
        public GameInfoStatusResponse createFromParcel(Parcel p) {
            return new GameInfoStatusResponse(p);
        }

        @Override
        public GameInfoStatusResponse[] newArray(int size) {
            return new GameInfoStatusResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is header, game list, errors, and the Parcel constructor reads in that
        // order.
        dest.writeParcelable(this.headerInfo, flags);
        // writeTypedList writes each GameInfo through its own writeToParcel; it is read back with
        // createTypedArrayList(GameInfo.CREATOR).
        dest.writeTypedList(this.gameInfoList);
        dest.writeList(this.errors);
    }

    public GameInfoStatusResponse(Parcel in) {
        // If a null header was written, readParcelable returns null here, so the header may be
        // null after unparceling.
        this.headerInfo = in.readParcelable(HeaderInfo.class.getClassLoader());
        this.gameInfoList = in.createTypedArrayList(GameInfo.CREATOR);
        // readList appends into a list it is given rather than returning one, so the list must
        // exist before the call.
        this.errors = new ArrayList<>();
        in.readList(this.errors, Object.class.getClassLoader());
    }


    /**
     * This class has no no-args constructor; instances come from the all-args constructor or from
     * a Parcel.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @AllArgsConstructor
    public static class GameInfo implements Parcelable {

        /**
         * These are codes compared against getFinalGameStatus(); in this class only
         * OPENING_CEREMONY and LOTTERY are read, by shouldShowScore().
         */
        public static final int SIMPLE_ROUND = 0;
        public static final int HALF_ROUND = 1;
        public static final int FINAL_ROUND = 2;
        public static final int QUARTER_ROUND = 3;
        public static final int OPENING_CEREMONY = 8;
        public static final int LOTTERY = 9;

        /**
         * These are string codes, compared as text with the gameState value.
         */
        public static final String GAME_BEFORE_LIVE = "1";
        public static final String GAME_LIVE_STATUS = "2";
        public static final String GAME_ENDED = "3";
        public static final String GAME_CANCELED = "4";

        @SerializedName("game_id")
        private String gameId = "";
        @SerializedName("start_time")
        private String startTime = "";
        @SerializedName("game_name")
        private String gameName = "";
        @SerializedName("game_state")
        private String gameState = "";
        @SerializedName("local_id")
        private String localId = "";
        @SerializedName("game_result")
        private String gameResult = "";
        @SerializedName("movie_id")
        private String movieId = "";
        @SerializedName("pageurl_mobile")
        private String pageUrlMobile = "";
        @SerializedName("pageurl_pc")
        private String pageUrlPc = "";
        private Stand stand = new Stand();
        @SerializedName("final_game_status")
        private String finalGameStatus = "";
        @SerializedName("provider")
        private String provider;
        @SerializedName("provider_url")
        private String providerUrl;
        @SerializedName("sub_provider")
        private String subProvider;
        private HeaderInfo headerInfo = new HeaderInfo();
        private String gameNum = "";

        @Getter
        public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
            @Override
            public GameInfo createFromParcel(Parcel p) {
                return new GameInfo(p);
            }

            @Override
            public GameInfo[] newArray(int size) {
                return new GameInfo[size];
            }
        };

        /**
         * Lombok does not generate a getter when a method of that name already exists, so this
         * returns a parsed int rather than the raw string. For example, "8" gives 8, while null,
         * "" or "x1" all give 0.
         */
        public int getFinalGameStatus() {
            int res = 0;
            try {
                if (finalGameStatus != null) {
                    res = Integer.parseInt(finalGameStatus);
                }
            } catch (NumberFormatException ignore) {
            }
            return res;
        }

        public String getGameId() {
            return StringUtils.nullToEmpty(gameId);
        }

        // Non-numeric states are reported as empty.
        public String getGameState() {
            // The parse result is discarded; the call only validates the string. Integer.parseInt
            // also throws NumberFormatException on null, so null gives "". "2" is returned as is,
            // while " 2" or "2a" give "".
            try {
                Integer.parseInt(gameState);
            } catch (NumberFormatException ne) {
                ne.getMessage();
                ne.fillInStackTrace();
                return "";
            }
            return gameState;
        }

        /**
         * Provider fields have no initializer, and a Parcel can return null for them, so these
         * getters return "" instead.
         */
        public String getProvider() {
            return StringUtils.nullToEmpty(provider);
        }

        public String getProviderUrl() {
            return StringUtils.nullToEmpty(providerUrl);
        }

        public String getSubProvider() {
            return StringUtils.nullToEmpty(subProvider);
        }

        public String getGameName() {
            return StringUtils.nullToEmpty(gameName);
        }

        public String getMovieId() {
            return StringUtils.nullToEmpty(movieId);
        }

        /**
         * The score is hidden only for codes 8 and 9. For example, "8" gives 8 and returns false,
         * while an empty or non-numeric status gives 0 and returns true.
         */
        public boolean shouldShowScore() {
            int gameStatus = getFinalGameStatus();
            return gameStatus != OPENING_CEREMONY && gameStatus != LOTTERY;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here differs from the declaration order: gameNum and finalGameStatus
            // follow the two parcelables. The Parcel constructor mirrors this exact 16-field
            // sequence.
            dest.writeString(this.gameId);
            dest.writeString(this.startTime);
            dest.writeString(this.gameName);
            dest.writeString(this.gameState);
            dest.writeString(this.localId);
            dest.writeString(this.gameResult);
            dest.writeString(this.movieId);
            dest.writeString(this.pageUrlMobile);
            dest.writeString(this.pageUrlPc);
            // writeParcelable records null as a marker, so a null stand or header comes back as
            // null rather than an empty object.
            dest.writeParcelable(this.stand, flags);
            dest.writeParcelable(this.headerInfo, flags);
            dest.writeString(this.gameNum);
            dest.writeString(this.finalGameStatus);
            dest.writeString(this.provider);
            dest.writeString(this.providerUrl);
            dest.writeString(this.subProvider);
        }

        /**
         * Each read must match the writeToParcel call at the same position. Swapping any two
         * string reads would silently assign values to the wrong fields.
         */
        public GameInfo(Parcel in) {
            this.gameId = in.readString();
            this.startTime = in.readString();
            this.gameName = in.readString();
            this.gameState = in.readString();
            this.localId = in.readString();
            this.gameResult = in.readString();
            this.movieId = in.readString();
            this.pageUrlMobile = in.readString();
            this.pageUrlPc = in.readString();
            this.stand = in.readParcelable(Stand.class.getClassLoader());
            this.headerInfo = in.readParcelable(HeaderInfo.class.getClassLoader());
            this.gameNum = in.readString();
            this.finalGameStatus = in.readString();
            this.provider = in.readString();
            this.providerUrl = in.readString();
            this.subProvider = in.readString();
        }
    }


    @Getter
    @Setter
    @EqualsAndHashCode
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Stand implements Parcelable {

        /**
         * The JSON nests the two sides under the object keys "1" and "2".
         */
        @SerializedName("1")
        private GameDetail gameDetailA;
        @SerializedName("2")
        private GameDetail gameDetailB;

        public static final Creator<Stand> CREATOR = new Creator<Stand>() {
            @Override
            public Stand createFromParcel(Parcel p) {
                return new Stand(p);
            }

            @Override
            public Stand[] newArray(int size) {
                return new Stand[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Either side may be null; it is written and read back as null.
            dest.writeParcelable(this.gameDetailA, flags);
            dest.writeParcelable(this.gameDetailB, flags);
        }

        public Stand(Parcel in) {
            this.gameDetailA = in.readParcelable(GameDetail.class.getClassLoader());
            this.gameDetailB = in.readParcelable(GameDetail.class.getClassLoader());
        }
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @AllArgsConstructor
    @NoArgsConstructor
    public static class GameDetail implements Parcelable {
        /**
         * hvId is the only int in GameDetail; it is written first with writeInt and must be read
         * first with readInt.
         */
        @SerializedName("hv_id")
        private int hvId;
        @SerializedName("team_id")
        private String teamId = "";
        private String name = "";
        @SerializedName("name_s")
        private String nameS = "";
        @SerializedName("pref_id")
        private String prefId = "";
        private String score = "";
        @SerializedName("local_id")
        private String localId = "";
        @SerializedName("local_name")
        private String localName = "";

        public static final Creator<GameDetail> CREATOR = new Creator<GameDetail>() {
            @Override
            public GameDetail createFromParcel(Parcel p) {
                return new GameDetail(p);
            }

            @Override
            public GameDetail[] newArray(int size) {
                return new GameDetail[size];
            }
        };

        /**
         * Of GameDetail's strings, only name has a null guard; the Lombok getters return the other
         * strings as stored.
         */
        public String getName() {
            return StringUtils.nullToEmpty(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is hvId, then the seven strings in declaration order, and the Parcel
            // constructor below reads them in the same order.
            dest.writeInt(this.hvId);
            dest.writeString(this.teamId);
            dest.writeString(this.name);
            dest.writeString(this.nameS);
            dest.writeString(this.prefId);
            dest.writeString(this.score);
            dest.writeString(this.localId);
            dest.writeString(this.localName);
        }

        public GameDetail(Parcel in) {
            this.hvId = in.readInt();
            this.teamId = in.readString();
            this.name = in.readString();
            this.nameS = in.readString();
            this.prefId = in.readString();
            this.score = in.readString();
            this.localId = in.readString();
            this.localName = in.readString();
        }
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @AllArgsConstructor
    @NoArgsConstructor
    public static class HeaderInfo implements Parcelable {
        @SerializedName("game_date")
        private String gameDate = "";
        @SerializedName("game_date_name")
        private String gameDateName = "";

        public static final Creator<HeaderInfo> CREATOR = new Creator<HeaderInfo>() {
            @Override
            public HeaderInfo createFromParcel(Parcel p) {
                return new HeaderInfo(p);
            }

            @Override
            public HeaderInfo[] newArray(int size) {
                return new HeaderInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // HeaderInfo.CREATOR rebuilds the object from these two strings, read in this order.
            dest.writeString(this.gameDate);
            dest.writeString(this.gameDateName);
        }

        public HeaderInfo(Parcel in) {
            this.gameDate = in.readString();
            this.gameDateName = in.readString();
        }
    }

}
