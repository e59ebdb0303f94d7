/*
 * Holds a team-data response: Gson fills teamInfoList from the "team_info" array, with one
 * TeamInfo per team. TeamInfo keeps a team's identity, prefecture, link and per-game counts, and
 * its getters return "" instead of null for name and stand.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * チームデータのレスポンス
 */
@Getter
@Setter
@EqualsAndHashCode
public class TeamDataResponse {

    /**
     * Lombok's equals and hashCode compare this list, and TeamInfo defines no equals of its own,
     * so elements match only when they are the same objects.
     */
    @SerializedName("team_info")
    public List<TeamInfo> teamInfoList = new ArrayList<>();

    /**
     * Stores the given reference as is, replacing the empty default list, so a null argument
     * leaves the field null.
     */
    public TeamDataResponse(final List<TeamInfo> teamInfoList) {
        this.teamInfoList = teamInfoList;
    }

    @Getter
    @Setter
    public static class TeamInfo {
        private int id;
        private String name;
        @SerializedName("name_s")
        private String nameSort;
        @SerializedName("pref_name")
        private String prefName;
        @SerializedName("pref_id")
        private String prefId;

        private String link;
        private int hv;
        private String stand;
        @SerializedName("stolen_base")
        private int stolenBase;
        @SerializedName("fore_dead_ball")
        private int foreDeadBall;
        @SerializedName("error_on_base")
        private int errorOnBase;
        private int hit;
        private int bunt;
        private int strikeout;

        /**
         * The count parameters come in a different order from the fields (bunt, hit, foreDeadBall,
         * stolenBase, errorOnBase, strikeout), so callers must follow this order and not the field
         * order.
         */
        public TeamInfo(final int id, final String name, final String nameSort,
                        final String prefName, final String prefId,
                        final String link, final int hv, final String stand,
                        final int bunt, final int hit, final int foreDeadBall,
                        final int stolenBase, final int errorOnBase, final int strikeout) {
            this.id = id;
            this.name = name;
            this.nameSort = nameSort;
            this.prefName = prefName;
            this.prefId = prefId;
            this.link = link;
            this.hv = hv;
            this.stand = stand;
            this.bunt = bunt;
            this.hit = hit;
            this.foreDeadBall = foreDeadBall;
            this.stolenBase = stolenBase;
            this.errorOnBase = errorOnBase;
            this.strikeout = strikeout;
        }

        /**
         * Turns a missing name into "" so that callers can use the result without a null check;
         * getStand below does the same.
         */
        public String getName() {
            return name == null ? "" : name;
        }

        public String getStand() {
            return stand == null ? "" : stand;
        }

    }
}
