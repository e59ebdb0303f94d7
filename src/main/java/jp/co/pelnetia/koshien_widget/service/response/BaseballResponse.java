/*
 * Maps a baseball game XML document, rooted at a Baseball element, onto plain objects through
 * Simple XML annotations. The root holds one GameInfo block and repeated PitcherInfo and
 * BattingInfo blocks. Each PitcherInfo nests Pitcher entries, and each BattingInfo nests Player
 * entries, which in turn nest Batting entries. Lombok's @Data adds accessors, equals, hashCode and
 * toString to every class, so the model carries no parsing logic of its own.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import java.util.List;

import lombok.Data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip elements and attributes that have no matching field, so
 * extra data in the feed does not fail the read.
 */
@Data
@Root(name = "Baseball", strict = false)
public class BaseballResponse {
    /**
     * Every field is optional text, and a missing element leaves its field null, so even
     * numeric-looking values such as inning or date arrive as raw strings for callers to
     * interpret.
     */
    @Data
    @Root(strict = false)
    public static class GameInfo {
        @Element(name = "StadiumName", required = false)
        public String stadiumName;
        @Element(name = "DoubleHeaderF", required = false)
        public String doubleHeaderF;
        @Element(name = "GameStateID", required = false)
        public String gameStateID;
        @Element(name = "Inning", required = false)
        public String inning;
        @Element(name = "GameTypeName", required = false)
        public String gameTypeName;
        @Element(name = "TB", required = false)
        public String tB;
        @Element(name = "StadiumID", required = false)
        public String stadiumID;
        @Element(name = "GameTypeID", required = false)
        public String gameTypeID;
        @Element(name = "GameStateName", required = false)
        public String gameStateName;
        @Element(name = "GameTime", required = false)
        public String gameTime;
        @Element(name = "Round", required = false)
        public String round;
        @Element(name = "GameDate", required = false)
        public String gameDate;
        @Element(name = "DayNight", required = false)
        public String dayNight;
    }

    /**
     * Groups the Pitcher entries that share one HV attribute value, and the root may hold several
     * such groups.
     */
    @Data
    @Root(strict = false)
    public static class PitcherInfo {
        /**
         * Because the list is inline, Pitcher elements sit directly inside PitcherInfo with no
         * wrapper, and entry = "Pitcher" is the tag matched; with required = false an absent list
         * is no error, so callers should be ready for a null list.
         */
        @ElementList(entry = "Pitcher", inline = true, name = "Pitcher", required = false)
        public List<Pitcher> pitcher;
        /**
         * Unlike the String elements, this attribute is converted to Integer, so a non-numeric HV
         * value fails the parse instead of being kept as text.
         */
        @Attribute(name = "HV", required = false)
        public Integer hV;
    }

    /**
     * Per-pitcher figures are all kept as strings; only the No attribute is converted to a number.
     */
    @Data
    @Root(strict = false)
    public static class Pitcher {
        @Element(name = "BB", required = false)
        public String bB;
        @Attribute(name = "No", required = false)
        public Integer no;
        @Element(name = "BF", required = false)
        public String bF;
        @Element(name = "Num", required = false)
        public String num;
        @Element(name = "IP", required = false)
        public String iP;
        @Element(name = "H", required = false)
        public String h;
        @Element(name = "BK", required = false)
        public String bK;
        @Element(name = "HR", required = false)
        public String hR;
        @Element(name = "IP3", required = false)
        public String iP3;
        @Element(name = "ER", required = false)
        public String eR;
        @Element(name = "NOP", required = false)
        public String nOP;
        @Element(name = "NameS", required = false)
        public String nameS;
        @Element(name = "R", required = false)
        public String r;
        @Element(name = "HBP", required = false)
        public String hBP;
        @Element(name = "NameL", required = false)
        public String nameL;
        @Element(name = "WP", required = false)
        public String wP;
        @Element(name = "ID", required = false)
        public String iD;
        @Element(name = "SO", required = false)
        public String sO;
        @Element(name = "Arm", required = false)
        public String arm;
    }

    /**
     * Holds totals for one batting group next to its Player rows, and many of its element names
     * repeat those on Player.
     */
    @Data
    @Root(strict = false)
    public static class BattingInfo {
        @Element(name = "BB", required = false)
        public String bB;
        @Element(name = "AB", required = false)
        public String aB;
        /**
         * Player elements appear directly under BattingInfo because the list is inline, and may be
         * absent.
         */
        @ElementList(entry = "Player", inline = true, name = "Player", required = false)
        public List<Player> player;
        @Element(name = "E", required = false)
        public String e;
        @Element(name = "H", required = false)
        public String h;
        @Element(name = "HP", required = false)
        public String hP;
        @Element(name = "HR", required = false)
        public String hR;
        @Element(name = "DP", required = false)
        public String dP;
        /**
         * Integer attribute, so the same numeric-conversion rule as PitcherInfo's HV applies.
         */
        @Attribute(name = "HV", required = false)
        public Integer hV;
        @Element(name = "SB", required = false)
        public String sB;
        @Element(name = "PA", required = false)
        public String pA;
        @Element(name = "R", required = false)
        public String r;
        @Element(name = "SF", required = false)
        public String sF;
        @Element(name = "SH", required = false)
        public String sH;
        @Element(name = "H3B", required = false)
        public String h3B;
        @Element(name = "RBI", required = false)
        public String rBI;
        @Element(name = "H2B", required = false)
        public String h2B;
        @Element(name = "SO", required = false)
        public String sO;
        @Element(name = "LOB", required = false)
        public String lOB;
    }

    /**
     * One player row; the RowNo attribute is numeric, while the row's statistics stay as text and
     * its Batting entries are nested beneath it.
     */
    @Data
    @Root(strict = false)
    public static class Player {
        @Element(name = "BB", required = false)
        public String bB;
        @Element(name = "SeqNo", required = false)
        public String seqNo;
        @Element(name = "AB", required = false)
        public String aB;
        @Element(name = "E", required = false)
        public String e;
        @Element(name = "Num", required = false)
        public String num;
        @Element(name = "H", required = false)
        public String h;
        @Element(name = "HP", required = false)
        public String hP;
        @Element(name = "HR", required = false)
        public String hR;
        /**
         * Converted to Integer, so a non-numeric RowNo value stops the parse.
         */
        @Attribute(name = "RowNo", required = false)
        public Integer rowNo;
        @Element(name = "SB", required = false)
        public String sB;
        @Element(name = "NameS", required = false)
        public String nameS;
        @Element(name = "PA", required = false)
        public String pA;
        @Element(name = "R", required = false)
        public String r;
        @Element(name = "SF", required = false)
        public String sF;
        @Element(name = "SH", required = false)
        public String sH;
        @Element(name = "H3B", required = false)
        public String h3B;
        @Element(name = "RBI", required = false)
        public String rBI;
        @Element(name = "NameL", required = false)
        public String nameL;
        @Element(name = "BatNo", required = false)
        public String batNo;
        @Element(name = "H2B", required = false)
        public String h2B;
        /**
         * Inline list, so Batting elements are direct children of Player, which gives the
         * three-level BattingInfo to Player to Batting nesting.
         */
        @ElementList(entry = "Batting", inline = true, name = "Batting", required = false)
        public List<Batting> batting;
        @Element(name = "ID", required = false)
        public String iD;
        @Element(name = "PosChar", required = false)
        public String posChar;
        @Element(name = "SO", required = false)
        public String sO;
    }

    /**
     * A single Batting entry, placed by its ColNo attribute and carrying its Inning and result
     * fields as text.
     */
    @Data
    @Root(strict = false)
    public static class Batting {
        @Element(name = "AB", required = false)
        public String aB;
        @Element(name = "BattingResultType", required = false)
        public String battingResultType;
        @Attribute(name = "ColNo", required = false)
        public Integer colNo;
        @Element(name = "BattingResult", required = false)
        public String battingResult;
        @Element(name = "BattingResultID", required = false)
        public String battingResultID;
        @Element(name = "RBI", required = false)
        public String rBI;
        @Element(name = "BatNo", required = false)
        public String batNo;
        @Element(name = "Inning", required = false)
        public String inning;

    }

    /**
     * Optional, so a document without GameInfo leaves this null rather than failing.
     */
    @Element(name = "GameInfo", required = false)
    public GameInfo gameInfo;
    /**
     * PitcherInfo elements repeat directly under the root without a wrapper, and each one becomes
     * a list element in document order.
     */
    @ElementList(entry = "PitcherInfo", inline = true, name = "PitcherInfo", required = false)
    public List<PitcherInfo> pitcherInfo;
    /**
     * Same inline rule as pitcherInfo, applied to the root's BattingInfo elements.
     */
    @ElementList(entry = "BattingInfo", inline = true, name = "BattingInfo", required = false)
    public List<BattingInfo> battingInfo;

    /**
     * Stores the given references as they are, with no copying or null checks, so callers share
     * the same list objects with this instance.
     */
    public BaseballResponse(GameInfo gameInfo, List<PitcherInfo> pitcherInfo, List<BattingInfo> battingInfo) {
        this.gameInfo = gameInfo;
        this.pitcherInfo = pitcherInfo;
        this.battingInfo = battingInfo;
    }

    /**
     * Declaring the three-argument constructor removes Java's implicit default, so this explicit
     * no-argument constructor is kept for creating an empty instance whose fields are filled in
     * afterwards.
     */
    public BaseballResponse() {

    }
}
