/*
 * Maps a live score XML document, rooted at a score element, onto mutable objects using Simple XML
 * annotations. Nested types hold each team, the inning-by-inning scoreboard with top and bottom
 * halves, runners on base and the ball-strike-out count. Every mapping is optional, so an element
 * missing from the XML leaves its field at its default: an empty string, or a fresh empty object
 * or list. A few hand-written accessors turn raw text into values callers can use directly: the
 * final status is parsed to an int, which decides whether the score is shown, and non-numeric
 * inning text becomes empty.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "score")
@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class LiveDataScoreResponse {

    @Getter
    @Setter
    @EqualsAndHashCode
    public static class School {
        @Element(required = false, name = "link")
        public String link = "";

        @Element(required = false, name = "team_name2")
        public String teamName2 = "";

        @Element(required = false, name = "team_name")
        public String teamName = "";

        @Element(required = false, name = "img")
        public String img = "";

        @Element(required = false, name = "team_pref")
        public String teamPref = "";

        /**
         * bat comes from an attribute on the team element, not from a child element.
         */
        @Attribute(required = false, name = "bat")
        public String bat = "";
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    public static class Bottom {
        @Element(required = false, name = "path")
        public String path = "";

        @Element(required = false, name = "score")
        public String score = "";
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    public static class Inning {
        /**
         * The inning's order is read from an attribute of each inning entry.
         */
        @Attribute(required = false, name = "order")
        public String order = "";

        /**
         * Both halves start as empty objects, so callers can read top and bottom without null
         * checks when the XML omits them.
         */
        @Element(required = false, name = "bottom")
        public Bottom bottom = new Bottom();

        @Element(required = false, name = "top")
        public Top top = new Top();
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    public static class Runner {
        @Element(required = false, name = "second")
        public String second = "";

        @Element(required = false, name = "third")
        public String third = "";

        @Element(required = false, name = "first")
        public String first = "";
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    public static class Sbo {
        @Element(required = false, name = "B")
        public String b = "";

        @Element(required = false, name = "S")
        public String s = "";

        @Element(required = false, name = "O")
        public String o = "";
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    public static class Top {
        @Element(required = false, name = "path")
        public String path = "";

        @Element(required = false, name = "score")
        public String score = "";
    }

    @Element(required = false, name = "final_game_status")
    public String finalGameStatus = "";

    @Element(required = false, name = "sbo")
    public Sbo sbo = new Sbo();

    /**
     * Each entry inside the scoreboard wrapper becomes one Inning; without the wrapper the list
     * stays empty.
     */
    @ElementList(required = false, name = "scoreboard")
    public List<Inning> scoreboard = new ArrayList<>();

    @Element(required = false, name = "game_date")
    public String gameDate = "";

    @ElementList(required = false, name = "play")
    public List<School> play = new ArrayList<>();

    @Element(required = false, name = "nth_date")
    public String nthDate = "";

    @Element(required = false, name = "game_num")
    public String gameNum = "";

    @Element(required = false, name = "inning_num")
    public String inningNum = "";

    @Element(required = false, name = "inning_offense")
    public String inningOffense = "";

    @Element(required = false, name = "update_time")
    public String updateTime = "";

    @Element(required = false, name = "game_flg")
    public String gameFlg = "";

    @Element(required = false, name = "live_flg")
    public String liveFlg = "";

    @Element(required = false, name = "runner")
    public Runner runner = new Runner();

    /**
     * Hides the score only when the parsed status is 8 or 9. Any other value shows it, including
     * the 0 produced by missing or non-numeric text: "9" gives false, while "x" parses to 0 and
     * gives true.
     */
    public boolean shouldShowScore() {
        switch (getFinalGameStatus()) {
            case 8:
            case 9:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns an int although the field is a String. Null and unparsable text such as "" or "1a"
     * both yield 0, so callers never see a parse exception.
     */
    public int getFinalGameStatus() {
        int finalGameStatusValue;
        try {
            if (finalGameStatus == null) {
                finalGameStatusValue = 0;
            } else {
                finalGameStatusValue = Integer.parseInt(finalGameStatus);
            }
        } catch (NumberFormatException e) {
            finalGameStatusValue = 0;
        }
        return finalGameStatusValue;
    }

    /**
     * Maps a null stored through the setter to an empty string, so callers always get a String.
     */
    public String getGameFlg() {
        if (gameFlg == null) {
            return "";
        }
        return gameFlg;
    }

    /**
     * inningNumが数値として解釈できればそのまま返す
     *
     * @return 数値の塊が入っていればString, なければ空白
     */
    public String getInningNum() {
        // The parsed value is thrown away; the call only checks that the text is a whole number
        // within int range. Integer.parseInt also throws NumberFormatException for null, so "3"
        // returns "3" while null, "" or "3a" return an empty string.
        try {
            Integer.parseInt(inningNum);
            return inningNum;
        } catch (NumberFormatException e) {
            e.getMessage();
            e.fillInStackTrace();
        }
        return "";
    }


}
