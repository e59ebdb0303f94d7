/*
 * Holds a score-and-movie response: the value `no`, a game number, and a list of Score rows. Each
 * row has a code, two half totals and a ScoreDetail with thirty string lists, one for each half of
 * innings 1 through 15. The SerializedName annotations set the JSON keys Gson maps to these
 * fields, for example "1_t" for the top of inning 1 and "t_b" for the bottom total. ScoreDetail's
 * two setMovieIdFor... methods read a MovieDetailVideoResponse.Movie's inning code, such as "7_b",
 * and append three strings to the matching list. getAllListTop and getAllListBottom return one
 * half's fifteen lists in inning order.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import jp.co.pelnetia.koshien_widget.util.DebugLog;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the response. It owns the list of Score rows and is the enclosing instance that the
 * non-static inner classes Score and ScoreDetail need, so code outside it must create them as
 * response.new Score(...) rather than new Score(...). equals, hashCode and toString each cover all
 * three of its fields.
 */
public class ScoreMovieDetailResponse {

    /**
     * Read from the JSON key "no", because without a SerializedName annotation the key is the
     * field name itself. It is kept as a String, so no numeric parsing or range check happens
     * here.
     */
    private String no;

    /**
     * Game number from the key "game_num", kept as text. equals, hashCode and toString all include
     * it, so two responses that differ only here are not equal.
     */
    @SerializedName("game_num")
    private String  gameNum;

    /**
     * Starts as an empty ArrayList, but the only constructor overwrites it with the caller's
     * argument. After construction it holds whatever list was passed, and that may be null.
     */
    private List<Score> score = new ArrayList<>();

    /**
     * Stores the three arguments as given. The list reference itself is kept, so later changes the
     * caller makes to that list show up through getScore, equals and hashCode.
     */
    public ScoreMovieDetailResponse(String no, String gameNum, List<Score> score) {
        this.no = no;
        this.gameNum = gameNum;
        this.score = score;
    }

    /**
     * One score row: a code, a ScoreDetail with the per-inning lists, and two half totals. As a
     * non-static inner class, each instance holds a hidden reference to the
     * ScoreMovieDetailResponse it was created in, although none of its methods read that
     * reference.
     */
    public class Score {
        /**
         * Row code from the key "code". equals compares it with String.equals, and a null code
         * matches only another null code.
         */
        private String code;
        /**
         * The annotation names the same key as the field, so renaming the Java field leaves the
         * JSON key "score" unchanged.
         */
        @SerializedName("score")
        private ScoreDetail score;
        /**
         * Top-half total from the short key "t_t", stored as text. Nothing in this file sums the
         * inning lists into it or checks it against them.
         */
        @SerializedName("t_t")
        private String totalTop;
        /**
         * Bottom-half total from the key "t_b". Like totalTop, it is stored exactly as received
         * and only read back through its getter.
         */
        @SerializedName("t_b")
        private String totalBottom;

        /**
         * Stores all four values as given, nulls included. The ScoreDetail reference is shared, so
         * movies appended later through that detail are seen by this Score and change its equals
         * and hashCode results.
         */
        public Score(String code, ScoreDetail score, String totalTop, String totalBottom) {
            this.code = code;
            this.score = score;
            this.totalTop = totalTop;
            this.totalBottom = totalBottom;
        }

        /**
         * Plain accessors follow. Every getter returns the stored reference, and every setter
         * replaces it with no validation.
         */
        public String getCode() {
            return code;
        }

        public ScoreDetail getScore() {
            return score;
        }

        public String getTotalBottom() {
            return totalBottom;
        }

        public String getTotalTop() {
            return totalTop;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setScore(ScoreDetail score) {
            this.score = score;
        }

        public void setTotalBottom(String totalBottom) {
            this.totalBottom = totalBottom;
        }

        public void setTotalTop(String totalTop) {
            this.totalTop = totalTop;
        }

        /**
         * Compares code, score, totalTop and totalBottom in that order and returns false at the
         * first mismatch. Two null fields count as equal. score is compared with
         * ScoreDetail.equals, so the check goes down into all thirty inning lists.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Score)) return false;
            final Score other = (Score) o;
            // Asks the other object whether it accepts this one. A subclass that narrows canEqual
            // therefore cannot be equal to a plain Score from one side only. For two plain Score
            // objects this check always passes.
            if (!other.canEqual((Object) this)) return false;
            final Object this$code = this.getCode();
            final Object other$code = other.getCode();
            // Null-safe test: when this side is null the fields match only if the other side is
            // also null. Otherwise String.equals decides, so letter case and spaces count.
            if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
            final Object this$score = this.getScore();
            final Object other$score = other.getScore();
            // Compares the detail objects through ScoreDetail.equals, which walks all thirty lists
            // in order and compares their entries one by one.
            if (this$score == null ? other$score != null : !this$score.equals(other$score))
                return false;
            final Object this$totalTop = this.getTotalTop();
            final Object other$totalTop = other.getTotalTop();
            if (this$totalTop == null ? other$totalTop != null : !this$totalTop.equals(other$totalTop))
                return false;
            final Object this$totalBottom = this.getTotalBottom();
            final Object other$totalBottom = other.getTotalBottom();
            if (this$totalBottom == null ? other$totalBottom != null : !this$totalBottom.equals(other$totalBottom))
                return false;
            return true;
        }

        /**
         * Returns true for any Score, including subclasses. A subclass that adds fields can
         * override it so that equals stays symmetric.
         */
        public boolean canEqual(final Object other) {
            return other instanceof Score;
        }

        /**
         * Folds the four fields into one int with result = result * 59 + fieldHash, starting at 1
         * and using 43 for a null field. With all four fields null the steps are 102, 6061, 357642
         * and finally 21100921. It uses the same fields as equals, so equal rows get equal hashes.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $code = this.getCode();
            // The int product may overflow. It wraps around without error, and the result still
            // depends only on the field values.
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            final Object $score = this.getScore();
            result = result * PRIME + ($score == null ? 43 : $score.hashCode());
            final Object $totalTop = this.getTotalTop();
            result = result * PRIME + ($totalTop == null ? 43 : $totalTop.hashCode());
            final Object $totalBottom = this.getTotalBottom();
            result = result * PRIME + ($totalBottom == null ? 43 : $totalBottom.hashCode());
            return result;
        }

        /**
         * Text form built from the getters. It calls ScoreDetail.toString, so the string includes
         * every inning list and grows with each appended movie.
         */
        @Override
        public String toString() {
            return "ScoreMovieDetailResponse.Score(code=" + this.getCode() + ", score=" + this.getScore() + ", totalTop=" + this.getTotalTop() + ", totalBottom=" + this.getTotalBottom() + ")";
        }
    }

    /**
     * Per-inning string lists for one Score: fifteen for top halves, keyed "N_t", and fifteen for
     * bottom halves, keyed "N_b". The fields are public and also have getters and setters. The two
     * append methods add three strings per movie to the list chosen by the movie's inning code.
     */
    public class ScoreDetail {
        /**
         * The key is the inning number, an underscore, then "t". setMovieIdForListTop uses the
         * same inning-number prefix, parsed from a movie's inning code, to choose the list.
         */
        @SerializedName("1_t")
        public List<String> oneTop;
        @SerializedName("2_t")
        public List<String> twoTop;
        @SerializedName("3_t")
        public List<String> threeTop;
        @SerializedName("4_t")
        public List<String> fourTop;
        @SerializedName("5_t")
        public List<String> fiveTop;
        @SerializedName("6_t")
        public List<String> sixTop;
        @SerializedName("7_t")
        public List<String> sevenTop;
        @SerializedName("8_t")
        public List<String> eightTop;
        /**
         * Top of inning 9, key "9_t". Case 9 of setMovieIdForListTop writes it, and getAllListTop
         * returns it at index 8.
         */
        @SerializedName("9_t")
        public List<String> nightTop;
        @SerializedName("10_t")
        public List<String> tenTop;
        @SerializedName("11_t")
        public List<String> eleventhTop;
        @SerializedName("12_t")
        public List<String> twelfthTop;
        @SerializedName("13_t")
        public List<String> thirteenthTop;
        @SerializedName("14_t")
        public List<String> fourteenthTop;
        /**
         * Inning 15 is the last one with a field. A movie whose inning code parses to 16 or more
         * matches no case and is stored nowhere.
         */
        @SerializedName("15_t")
        public List<String> fifteenthTop;


        /**
         * Bottom-half lists start here. Their keys end in "_b", and only setMovieIdForListBottom
         * appends to them.
         */
        @SerializedName("1_b")
        public List<String> oneBottom;
        @SerializedName("2_b")
        public List<String> twoBottom;
        @SerializedName("3_b")
        public List<String> threeBottom;
        @SerializedName("4_b")
        public List<String> fourBottom;
        @SerializedName("5_b")
        public List<String> fiveBottom;
        @SerializedName("6_b")
        public List<String> sixBottom;
        @SerializedName("7_b")
        public List<String> sevenBottom;
        @SerializedName("8_b")
        public List<String> eightBottom;
        /**
         * Bottom of inning 9, key "9_b". Bottom case 9 writes it, and getAllListBottom returns it
         * at index 8.
         */
        @SerializedName("9_b")
        public List<String> nightBottom;
        @SerializedName("10_b")
        public List<String> tenBottom;
        @SerializedName("11_b")
        public List<String> eleventhBottom;
        @SerializedName("12_b")
        public List<String> twelfthBottom;
        @SerializedName("13_b")
        public List<String> thirteenthBottom;
        @SerializedName("14_b")
        public List<String> fourteenthBottom;
        /**
         * Last bottom list, key "15_b". As with the top half, no field exists past inning 15.
         */
        @SerializedName("15_b")
        public List<String> fifteenthBottom;

        /**
         * Takes the thirty lists in field order: all fifteen top lists, then all fifteen bottom
         * lists. Any of them may be null, and for a null list the append methods skip that inning.
         */
        public ScoreDetail(List<String> oneTop, List<String> twoTop, List<String> threeTop, List<String> fourTop, List<String> fiveTop, List<String> sixTop, List<String> sevenTop, List<String> eightTop, List<String> nightTop, List<String> tenTop, List<String> eleventhTop, List<String> twelfthTop, List<String> thirteenthTop, List<String> fourteenthTop, List<String> fifteenthTop, List<String> oneBottom, List<String> twoBottom, List<String> threeBottom, List<String> fourBottom, List<String> fiveBottom, List<String> sixBottom, List<String> sevenBottom, List<String> eightBottom, List<String> nightBottom, List<String> tenBottom, List<String> eleventhBottom, List<String> twelfthBottom, List<String> thirteenthBottom, List<String> fourteenthBottom, List<String> fifteenthBottom) {
            this.oneTop = oneTop;
            this.twoTop = twoTop;
            this.threeTop = threeTop;
            this.fourTop = fourTop;
            this.fiveTop = fiveTop;
            this.sixTop = sixTop;
            this.sevenTop = sevenTop;
            this.eightTop = eightTop;
            this.nightTop = nightTop;
            this.tenTop = tenTop;
            this.eleventhTop = eleventhTop;
            this.twelfthTop = twelfthTop;
            this.thirteenthTop = thirteenthTop;
            this.fourteenthTop = fourteenthTop;
            this.fifteenthTop = fifteenthTop;
            this.oneBottom = oneBottom;
            this.twoBottom = twoBottom;
            this.threeBottom = threeBottom;
            this.fourBottom = fourBottom;
            this.fiveBottom = fiveBottom;
            this.sixBottom = sixBottom;
            this.sevenBottom = sevenBottom;
            this.eightBottom = eightBottom;
            this.nightBottom = nightBottom;
            this.tenBottom = tenBottom;
            this.eleventhBottom = eleventhBottom;
            this.twelfthBottom = twelfthBottom;
            this.thirteenthBottom = thirteenthBottom;
            this.fourteenthBottom = fourteenthBottom;
            this.fifteenthBottom = fifteenthBottom;
        }

        // Appends the movie's id, caption and game number to the list of its inning (top half)
        public void setMovieIdForListTop(MovieDetailVideoResponse.Movie movie) {
            // Logs the raw inning code through DebugLog before any check, so each call logs even
            // when nothing is appended. getInningNo must not return null, because the contains
            // call below would then throw NullPointerException.
            DebugLog.log("movie.getInningNo - " + movie.getInningNo());
            // index stays 0 if parsing fails. No case handles 0, so a malformed inning number
            // falls through the switch and the call changes nothing.
            int index = 0;
            // Only codes containing "_t" are handled here. A bottom code such as "4_b" fails this
            // test and the method returns without changes; setMovieIdForListBottom handles it
            // instead.
            if (movie.getInningNo().contains("_t")) {
                // Splitting "4_t" on "_" gives ["4", "t"]. Only the first piece is used, so the
                // text after the first underscore does not change which list is chosen.
                String[] inningNo = movie.getInningNo().split("_");

                String inning = inningNo[0] ;
                try{
                    // Example: "12_t" gives "12" and index 12, which selects twelfthTop. A first
                    // piece such as "x", or an empty one from "_t", throws NumberFormatException,
                    // which the catch prints and then ignores.
                    index = Integer.parseInt(inning);
                }catch(Exception e){e.printStackTrace();}

                // Each case appends three entries: movie id, caption, game number. If the list was
                // empty, the k-th movie appended (counting from 0) has its id at index 3k, its
                // caption at 3k+1 and its game number at 3k+2. Any index outside 1 to 15 matches
                // no case.
                switch(index){
                    case 1:
                        // A null list is skipped, not created, so a movie for an inning whose list
                        // is null is dropped with no error or log line.
                        if (oneTop != null) {
                            // No duplicate check is done. Passing the same movie twice appends a
                            // second identical group of three strings.
                            oneTop.add(movie.getMovieId());
                            oneTop.add(movie.getCaption());
                            oneTop.add(movie.getGameNum());
                        }
                        break;
                    case 2:
                        if (twoTop != null) {
                            twoTop.add(movie.getMovieId());
                            twoTop.add(movie.getCaption());
                            twoTop.add(movie.getGameNum());
                        }
                        break;
                    case 3:
                        if (threeTop != null) {
                            threeTop.add(movie.getMovieId());
                            threeTop.add(movie.getCaption());
                            threeTop.add(movie.getGameNum());
                        }
                        break;
                    case 4:
                        if (fourTop != null) {
                            fourTop.add(movie.getMovieId());
                            fourTop.add(movie.getCaption());
                            fourTop.add(movie.getGameNum());
                        }
                        break;
                    case 5:
                        if (fiveTop != null) {
                            fiveTop.add(movie.getMovieId());
                            fiveTop.add(movie.getCaption());
                            fiveTop.add(movie.getGameNum());
                        }
                        break;
                    case 6:
                        if (sixTop != null) {
                            sixTop.add(movie.getMovieId());
                            sixTop.add(movie.getCaption());
                            sixTop.add(movie.getGameNum());
                        }
                        break;
                    case 7:
                        if (sevenTop != null) {
                            sevenTop.add(movie.getMovieId());
                            sevenTop.add(movie.getCaption());
                            sevenTop.add(movie.getGameNum());
                        }
                        break;
                    case 8:
                        if (eightTop != null) {
                            eightTop.add(movie.getMovieId());
                            eightTop.add(movie.getCaption());
                            eightTop.add(movie.getGameNum());
                        }
                        break;
                    case 9:
                        if (nightTop != null) {
                            nightTop.add(movie.getMovieId());
                            nightTop.add(movie.getCaption());
                            nightTop.add(movie.getGameNum());
                        }
                        break;
                    case 10:
                        if (tenTop != null) {
                            tenTop.add(movie.getMovieId());
                            tenTop.add(movie.getCaption());
                            tenTop.add(movie.getGameNum());
                        }
                        break;
                    case 11:
                        if (eleventhTop != null) {
                            eleventhTop.add(movie.getMovieId());
                            eleventhTop.add(movie.getCaption());
                            eleventhTop.add(movie.getGameNum());
                        }
                        break;
                    case 12:
                        if (twelfthTop != null) {
                            twelfthTop.add(movie.getMovieId());
                            twelfthTop.add(movie.getCaption());
                            twelfthTop.add(movie.getGameNum());
                        }
                        break;
                    case 13:
                        if (thirteenthTop != null) {
                            thirteenthTop.add(movie.getMovieId());
                            thirteenthTop.add(movie.getCaption());
                            thirteenthTop.add(movie.getGameNum());
                        }
                        break;
                    case 14:
                        if (fourteenthTop != null) {
                            fourteenthTop.add(movie.getMovieId());
                            fourteenthTop.add(movie.getCaption());
                            fourteenthTop.add(movie.getGameNum());
                        }
                        break;
                    // Highest handled inning. For example, "16_t" parses to 16, misses every case
                    // and is ignored.
                    case 15:
                        if (fifteenthTop != null) {
                            fifteenthTop.add(movie.getMovieId());
                            fifteenthTop.add(movie.getCaption());
                            fifteenthTop.add(movie.getGameNum());
                        }
                        break;
                }
            }
        }

        // Appends the movie's id, caption and game number to the list of its inning (bottom half)
        public void setMovieIdForListBottom(MovieDetailVideoResponse.Movie movie) {
            // Same steps as setMovieIdForListTop, but for codes containing "_b" and for the bottom
            // lists, and without the DebugLog call. getInningNo must not return null here either.
            int index = 0;
            // Example: "5_b" contains "_b", splits to ["5", "b"], parses to 5 and is appended to
            // fiveBottom. A top code such as "5_t" fails this test and leaves the object
            // unchanged.
            if (movie.getInningNo().contains("_b")) {
                String[] inningNo = movie.getInningNo().split("_");

                String inning = inningNo[0] ;
                try{
                    // An empty first piece, as in "_b", throws NumberFormatException here. The
                    // catch prints it, index stays 0, and no list is touched.
                    index = Integer.parseInt(inning);
                }catch(Exception e){e.printStackTrace();}

                // Case numbers map one to one to bottom fields. For example, case 10 writes
                // tenBottom, which getAllListBottom returns at index 9. Each case appends three
                // entries, as in the top method.
                switch(index){
                    case 1:
                        // As in the top method, only lists that already exist are appended to.
                        // This method never creates a list, so a null bottom list stays null and
                        // the movie is dropped.
                        if (oneBottom != null) {
                            oneBottom.add(movie.getMovieId());
                            oneBottom.add(movie.getCaption());
                            oneBottom.add(movie.getGameNum());
                        }
                        break;
                    case 2:
                        if (twoBottom != null) {
                            twoBottom.add(movie.getMovieId());
                            twoBottom.add(movie.getCaption());
                            twoBottom.add(movie.getGameNum());
                        }
                        break;
                    case 3:
                        if (threeBottom != null) {
                            threeBottom.add(movie.getMovieId());
                            threeBottom.add(movie.getCaption());
                            threeBottom.add(movie.getGameNum());
                        }
                        break;
                    case 4:
                        if (fourBottom != null) {
                            fourBottom.add(movie.getMovieId());
                            fourBottom.add(movie.getCaption());
                            fourBottom.add(movie.getGameNum());
                        }
                        break;
                    case 5:
                        if (fiveBottom != null) {
                            fiveBottom.add(movie.getMovieId());
                            fiveBottom.add(movie.getCaption());
                            fiveBottom.add(movie.getGameNum());
                        }
                        break;
                    case 6:
                        if (sixBottom != null) {
                            sixBottom.add(movie.getMovieId());
                            sixBottom.add(movie.getCaption());
                            sixBottom.add(movie.getGameNum());
                        }
                        break;
                    case 7:
                        if (sevenBottom != null) {
                            sevenBottom.add(movie.getMovieId());
                            sevenBottom.add(movie.getCaption());
                            sevenBottom.add(movie.getGameNum());
                        }
                        break;
                    case 8:
                        if (eightBottom != null) {
                            eightBottom.add(movie.getMovieId());
                            eightBottom.add(movie.getCaption());
                            eightBottom.add(movie.getGameNum());
                        }
                        break;
                    case 9:
                        if (nightBottom != null) {
                            nightBottom.add(movie.getMovieId());
                            nightBottom.add(movie.getCaption());
                            nightBottom.add(movie.getGameNum());
                        }
                        break;
                    case 10:
                        if (tenBottom != null) {
                            tenBottom.add(movie.getMovieId());
                            tenBottom.add(movie.getCaption());
                            tenBottom.add(movie.getGameNum());
                        }
                        break;
                    case 11:
                        if (eleventhBottom != null) {
                            eleventhBottom.add(movie.getMovieId());
                            eleventhBottom.add(movie.getCaption());
                            eleventhBottom.add(movie.getGameNum());
                        }
                        break;
                    case 12:
                        if (twelfthBottom != null) {
                            twelfthBottom.add(movie.getMovieId());
                            twelfthBottom.add(movie.getCaption());
                            twelfthBottom.add(movie.getGameNum());
                        }
                        break;
                    case 13:
                        if (thirteenthBottom != null) {
                            thirteenthBottom.add(movie.getMovieId());
                            thirteenthBottom.add(movie.getCaption());
                            thirteenthBottom.add(movie.getGameNum());
                        }
                        break;
                    case 14:
                        if (fourteenthBottom != null) {
                            fourteenthBottom.add(movie.getMovieId());
                            fourteenthBottom.add(movie.getCaption());
                            fourteenthBottom.add(movie.getGameNum());
                        }
                        break;
                    // Highest handled bottom inning. Codes such as "16_b" reach the switch but
                    // match no case.
                    case 15:
                        if (fifteenthBottom != null) {
                            fifteenthBottom.add(movie.getMovieId());
                            fifteenthBottom.add(movie.getCaption());
                            fifteenthBottom.add(movie.getGameNum());
                        }
                        break;
                }
            }
        }

        /**
         * The getters return the field references themselves. A caller who adds to a returned list
         * changes this ScoreDetail, together with its equals and hashCode results.
         */
        public List<String> getOneTop() {
            return oneTop;
        }

        public List<String> getTwoTop() {
            return twoTop;
        }

        public List<String> getThreeTop() {
            return threeTop;
        }

        public List<String> getFourTop() {
            return fourTop;
        }

        public List<String> getFiveTop() {
            return fiveTop;
        }

        public List<String> getSixTop() {
            return sixTop;
        }

        public List<String> getSevenTop() {
            return sevenTop;
        }

        public List<String> getEightTop() {
            return eightTop;
        }

        public List<String> getNightTop() {
            return nightTop;
        }

        public List<String> getTenTop() {
            return tenTop;
        }

        public List<String> getEleventhTop() {
            return eleventhTop;
        }

        public List<String> getTwelfthTop() {
            return twelfthTop;
        }

        public List<String> getThirteenthTop() {
            return thirteenthTop;
        }

        public List<String> getFourteenthTop() {
            return fourteenthTop;
        }

        public List<String> getFifteenthTop() {
            return fifteenthTop;
        }

        public List<String> getOneBottom() {
            return oneBottom;
        }

        public List<String> getTwoBottom() {
            return twoBottom;
        }

        public List<String> getThreeBottom() {
            return threeBottom;
        }

        public List<String> getFourBottom() {
            return fourBottom;
        }

        public List<String> getFiveBottom() {
            return fiveBottom;
        }

        public List<String> getSixBottom() {
            return sixBottom;
        }

        public List<String> getSevenBottom() {
            return sevenBottom;
        }

        public List<String> getEightBottom() {
            return eightBottom;
        }

        public List<String> getNightBottom() {
            return nightBottom;
        }

        public List<String> getTenBottom() {
            return tenBottom;
        }

        public List<String> getEleventhBottom() {
            return eleventhBottom;
        }

        public List<String> getTwelfthBottom() {
            return twelfthBottom;
        }

        public List<String> getThirteenthBottom() {
            return thirteenthBottom;
        }

        public List<String> getFourteenthBottom() {
            return fourteenthBottom;
        }

        public List<String> getFifteenthBottom() {
            return fifteenthBottom;
        }

        /**
         * Each setter replaces a whole list. Setting one to null makes later appends for that
         * inning be skipped, and makes getAllListTop hold null at that index.
         */
        public void setOneTop(List<String> oneTop) {
            this.oneTop = oneTop;
        }

        public void setTwoTop(List<String> twoTop) {
            this.twoTop = twoTop;
        }

        public void setThreeTop(List<String> threeTop) {
            this.threeTop = threeTop;
        }

        public void setFourTop(List<String> fourTop) {
            this.fourTop = fourTop;
        }

        public void setFiveTop(List<String> fiveTop) {
            this.fiveTop = fiveTop;
        }

        public void setSixTop(List<String> sixTop) {
            this.sixTop = sixTop;
        }

        public void setSevenTop(List<String> sevenTop) {
            this.sevenTop = sevenTop;
        }

        public void setEightTop(List<String> eightTop) {
            this.eightTop = eightTop;
        }

        public void setNightTop(List<String> nightTop) {
            this.nightTop = nightTop;
        }

        public void setTenTop(List<String> tenTop) {
            this.tenTop = tenTop;
        }

        public void setEleventhTop(List<String> eleventhTop) {
            this.eleventhTop = eleventhTop;
        }

        public void setTwelfthTop(List<String> twelfthTop) {
            this.twelfthTop = twelfthTop;
        }

        public void setThirteenthTop(List<String> thirteenthTop) {
            this.thirteenthTop = thirteenthTop;
        }

        public void setFourteenthTop(List<String> fourteenthTop) {
            this.fourteenthTop = fourteenthTop;
        }

        public void setFifteenthTop(List<String> fifteenthTop) {
            this.fifteenthTop = fifteenthTop;
        }

        /**
         * The bottom setters work the same way. setOneBottom(null), for example, stops appends for
         * the bottom of inning 1 and puts null at index 0 of getAllListBottom.
         */
        public void setOneBottom(List<String> oneBottom) {
            this.oneBottom = oneBottom;
        }

        public void setTwoBottom(List<String> twoBottom) {
            this.twoBottom = twoBottom;
        }

        public void setThreeBottom(List<String> threeBottom) {
            this.threeBottom = threeBottom;
        }

        public void setFourBottom(List<String> fourBottom) {
            this.fourBottom = fourBottom;
        }

        public void setFiveBottom(List<String> fiveBottom) {
            this.fiveBottom = fiveBottom;
        }

        public void setSixBottom(List<String> sixBottom) {
            this.sixBottom = sixBottom;
        }

        public void setSevenBottom(List<String> sevenBottom) {
            this.sevenBottom = sevenBottom;
        }

        public void setEightBottom(List<String> eightBottom) {
            this.eightBottom = eightBottom;
        }

        public void setNightBottom(List<String> nightBottom) {
            this.nightBottom = nightBottom;
        }

        public void setTenBottom(List<String> tenBottom) {
            this.tenBottom = tenBottom;
        }

        public void setEleventhBottom(List<String> eleventhBottom) {
            this.eleventhBottom = eleventhBottom;
        }

        public void setTwelfthBottom(List<String> twelfthBottom) {
            this.twelfthBottom = twelfthBottom;
        }

        public void setThirteenthBottom(List<String> thirteenthBottom) {
            this.thirteenthBottom = thirteenthBottom;
        }

        public void setFourteenthBottom(List<String> fourteenthBottom) {
            this.fourteenthBottom = fourteenthBottom;
        }

        public void setFifteenthBottom(List<String> fifteenthBottom) {
            this.fifteenthBottom = fifteenthBottom;
        }

        /**
         * Compares all thirty lists in field order, top 1 to 15 then bottom 1 to 15, and stops at
         * the first mismatch. List equality is entry by entry and order-sensitive, so the same
         * movies appended in a different order make two details unequal.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ScoreDetail)) return false;
            final ScoreDetail other = (ScoreDetail) o;
            // Same canEqual check as in Score.equals. It passes for two plain ScoreDetail objects
            // and lets a subclass refuse equality from both sides.
            if (!other.canEqual((Object) this)) return false;
            final Object this$oneTop = this.getOneTop();
            final Object other$oneTop = other.getOneTop();
            // An empty list and a null list are not equal here. Only null-to-null counts as a
            // match, so a detail read with "1_t": [] differs from one where the key was absent.
            if (this$oneTop == null ? other$oneTop != null : !this$oneTop.equals(other$oneTop))
                return false;
            final Object this$twoTop = this.getTwoTop();
            final Object other$twoTop = other.getTwoTop();
            if (this$twoTop == null ? other$twoTop != null : !this$twoTop.equals(other$twoTop))
                return false;
            final Object this$threeTop = this.getThreeTop();
            final Object other$threeTop = other.getThreeTop();
            if (this$threeTop == null ? other$threeTop != null : !this$threeTop.equals(other$threeTop))
                return false;
            final Object this$fourTop = this.getFourTop();
            final Object other$fourTop = other.getFourTop();
            if (this$fourTop == null ? other$fourTop != null : !this$fourTop.equals(other$fourTop))
                return false;
            final Object this$fiveTop = this.getFiveTop();
            final Object other$fiveTop = other.getFiveTop();
            if (this$fiveTop == null ? other$fiveTop != null : !this$fiveTop.equals(other$fiveTop))
                return false;
            final Object this$sixTop = this.getSixTop();
            final Object other$sixTop = other.getSixTop();
            if (this$sixTop == null ? other$sixTop != null : !this$sixTop.equals(other$sixTop))
                return false;
            final Object this$sevenTop = this.getSevenTop();
            final Object other$sevenTop = other.getSevenTop();
            if (this$sevenTop == null ? other$sevenTop != null : !this$sevenTop.equals(other$sevenTop))
                return false;
            final Object this$eightTop = this.getEightTop();
            final Object other$eightTop = other.getEightTop();
            if (this$eightTop == null ? other$eightTop != null : !this$eightTop.equals(other$eightTop))
                return false;
            final Object this$nightTop = this.getNightTop();
            final Object other$nightTop = other.getNightTop();
            if (this$nightTop == null ? other$nightTop != null : !this$nightTop.equals(other$nightTop))
                return false;
            final Object this$tenTop = this.getTenTop();
            final Object other$tenTop = other.getTenTop();
            if (this$tenTop == null ? other$tenTop != null : !this$tenTop.equals(other$tenTop))
                return false;
            final Object this$eleventhTop = this.getEleventhTop();
            final Object other$eleventhTop = other.getEleventhTop();
            if (this$eleventhTop == null ? other$eleventhTop != null : !this$eleventhTop.equals(other$eleventhTop))
                return false;
            final Object this$twelfthTop = this.getTwelfthTop();
            final Object other$twelfthTop = other.getTwelfthTop();
            if (this$twelfthTop == null ? other$twelfthTop != null : !this$twelfthTop.equals(other$twelfthTop))
                return false;
            final Object this$thirteenthTop = this.getThirteenthTop();
            final Object other$thirteenthTop = other.getThirteenthTop();
            if (this$thirteenthTop == null ? other$thirteenthTop != null : !this$thirteenthTop.equals(other$thirteenthTop))
                return false;
            final Object this$fourteenthTop = this.getFourteenthTop();
            final Object other$fourteenthTop = other.getFourteenthTop();
            if (this$fourteenthTop == null ? other$fourteenthTop != null : !this$fourteenthTop.equals(other$fourteenthTop))
                return false;
            final Object this$fifteenthTop = this.getFifteenthTop();
            final Object other$fifteenthTop = other.getFifteenthTop();
            if (this$fifteenthTop == null ? other$fifteenthTop != null : !this$fifteenthTop.equals(other$fifteenthTop))
                return false;
            final Object this$oneBottom = this.getOneBottom();
            final Object other$oneBottom = other.getOneBottom();
            if (this$oneBottom == null ? other$oneBottom != null : !this$oneBottom.equals(other$oneBottom))
                return false;
            final Object this$twoBottom = this.getTwoBottom();
            final Object other$twoBottom = other.getTwoBottom();
            if (this$twoBottom == null ? other$twoBottom != null : !this$twoBottom.equals(other$twoBottom))
                return false;
            final Object this$threeBottom = this.getThreeBottom();
            final Object other$threeBottom = other.getThreeBottom();
            if (this$threeBottom == null ? other$threeBottom != null : !this$threeBottom.equals(other$threeBottom))
                return false;
            final Object this$fourBottom = this.getFourBottom();
            final Object other$fourBottom = other.getFourBottom();
            if (this$fourBottom == null ? other$fourBottom != null : !this$fourBottom.equals(other$fourBottom))
                return false;
            final Object this$fiveBottom = this.getFiveBottom();
            final Object other$fiveBottom = other.getFiveBottom();
            if (this$fiveBottom == null ? other$fiveBottom != null : !this$fiveBottom.equals(other$fiveBottom))
                return false;
            final Object this$sixBottom = this.getSixBottom();
            final Object other$sixBottom = other.getSixBottom();
            if (this$sixBottom == null ? other$sixBottom != null : !this$sixBottom.equals(other$sixBottom))
                return false;
            final Object this$sevenBottom = this.getSevenBottom();
            final Object other$sevenBottom = other.getSevenBottom();
            if (this$sevenBottom == null ? other$sevenBottom != null : !this$sevenBottom.equals(other$sevenBottom))
                return false;
            final Object this$eightBottom = this.getEightBottom();
            final Object other$eightBottom = other.getEightBottom();
            if (this$eightBottom == null ? other$eightBottom != null : !this$eightBottom.equals(other$eightBottom))
                return false;
            final Object this$nightBottom = this.getNightBottom();
            final Object other$nightBottom = other.getNightBottom();
            if (this$nightBottom == null ? other$nightBottom != null : !this$nightBottom.equals(other$nightBottom))
                return false;
            final Object this$tenBottom = this.getTenBottom();
            final Object other$tenBottom = other.getTenBottom();
            if (this$tenBottom == null ? other$tenBottom != null : !this$tenBottom.equals(other$tenBottom))
                return false;
            final Object this$eleventhBottom = this.getEleventhBottom();
            final Object other$eleventhBottom = other.getEleventhBottom();
            if (this$eleventhBottom == null ? other$eleventhBottom != null : !this$eleventhBottom.equals(other$eleventhBottom))
                return false;
            final Object this$twelfthBottom = this.getTwelfthBottom();
            final Object other$twelfthBottom = other.getTwelfthBottom();
            if (this$twelfthBottom == null ? other$twelfthBottom != null : !this$twelfthBottom.equals(other$twelfthBottom))
                return false;
            final Object this$thirteenthBottom = this.getThirteenthBottom();
            final Object other$thirteenthBottom = other.getThirteenthBottom();
            if (this$thirteenthBottom == null ? other$thirteenthBottom != null : !this$thirteenthBottom.equals(other$thirteenthBottom))
                return false;
            final Object this$fourteenthBottom = this.getFourteenthBottom();
            final Object other$fourteenthBottom = other.getFourteenthBottom();
            if (this$fourteenthBottom == null ? other$fourteenthBottom != null : !this$fourteenthBottom.equals(other$fourteenthBottom))
                return false;
            final Object this$fifteenthBottom = this.getFifteenthBottom();
            final Object other$fifteenthBottom = other.getFifteenthBottom();
            if (this$fifteenthBottom == null ? other$fifteenthBottom != null : !this$fifteenthBottom.equals(other$fifteenthBottom))
                return false;
            return true;
        }

        /**
         * Returns true for any ScoreDetail, subclasses included. It is called from the other
         * object's equals to keep the comparison symmetric.
         */
        public boolean canEqual(final Object other) {
            return other instanceof ScoreDetail;
        }

        /**
         * Uses the same 59-and-43 scheme as Score.hashCode over the thirty lists, top then bottom.
         * A list's hash depends on its entries, so appending a movie changes this value. A HashSet
         * or HashMap key that holds this detail would then no longer be found under the new hash.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $oneTop = this.getOneTop();
            // A null list contributes 43, while an empty list contributes 1, the hash of an empty
            // List. This matches equals, which also tells the two apart.
            result = result * PRIME + ($oneTop == null ? 43 : $oneTop.hashCode());
            final Object $twoTop = this.getTwoTop();
            result = result * PRIME + ($twoTop == null ? 43 : $twoTop.hashCode());
            final Object $threeTop = this.getThreeTop();
            result = result * PRIME + ($threeTop == null ? 43 : $threeTop.hashCode());
            final Object $fourTop = this.getFourTop();
            result = result * PRIME + ($fourTop == null ? 43 : $fourTop.hashCode());
            final Object $fiveTop = this.getFiveTop();
            result = result * PRIME + ($fiveTop == null ? 43 : $fiveTop.hashCode());
            final Object $sixTop = this.getSixTop();
            result = result * PRIME + ($sixTop == null ? 43 : $sixTop.hashCode());
            final Object $sevenTop = this.getSevenTop();
            result = result * PRIME + ($sevenTop == null ? 43 : $sevenTop.hashCode());
            final Object $eightTop = this.getEightTop();
            result = result * PRIME + ($eightTop == null ? 43 : $eightTop.hashCode());
            final Object $nightTop = this.getNightTop();
            result = result * PRIME + ($nightTop == null ? 43 : $nightTop.hashCode());
            final Object $tenTop = this.getTenTop();
            result = result * PRIME + ($tenTop == null ? 43 : $tenTop.hashCode());
            final Object $eleventhTop = this.getEleventhTop();
            result = result * PRIME + ($eleventhTop == null ? 43 : $eleventhTop.hashCode());
            final Object $twelfthTop = this.getTwelfthTop();
            result = result * PRIME + ($twelfthTop == null ? 43 : $twelfthTop.hashCode());
            final Object $thirteenthTop = this.getThirteenthTop();
            result = result * PRIME + ($thirteenthTop == null ? 43 : $thirteenthTop.hashCode());
            final Object $fourteenthTop = this.getFourteenthTop();
            result = result * PRIME + ($fourteenthTop == null ? 43 : $fourteenthTop.hashCode());
            final Object $fifteenthTop = this.getFifteenthTop();
            result = result * PRIME + ($fifteenthTop == null ? 43 : $fifteenthTop.hashCode());
            final Object $oneBottom = this.getOneBottom();
            result = result * PRIME + ($oneBottom == null ? 43 : $oneBottom.hashCode());
            final Object $twoBottom = this.getTwoBottom();
            result = result * PRIME + ($twoBottom == null ? 43 : $twoBottom.hashCode());
            final Object $threeBottom = this.getThreeBottom();
            result = result * PRIME + ($threeBottom == null ? 43 : $threeBottom.hashCode());
            final Object $fourBottom = this.getFourBottom();
            result = result * PRIME + ($fourBottom == null ? 43 : $fourBottom.hashCode());
            final Object $fiveBottom = this.getFiveBottom();
            result = result * PRIME + ($fiveBottom == null ? 43 : $fiveBottom.hashCode());
            final Object $sixBottom = this.getSixBottom();
            result = result * PRIME + ($sixBottom == null ? 43 : $sixBottom.hashCode());
            final Object $sevenBottom = this.getSevenBottom();
            result = result * PRIME + ($sevenBottom == null ? 43 : $sevenBottom.hashCode());
            final Object $eightBottom = this.getEightBottom();
            result = result * PRIME + ($eightBottom == null ? 43 : $eightBottom.hashCode());
            final Object $nightBottom = this.getNightBottom();
            result = result * PRIME + ($nightBottom == null ? 43 : $nightBottom.hashCode());
            final Object $tenBottom = this.getTenBottom();
            result = result * PRIME + ($tenBottom == null ? 43 : $tenBottom.hashCode());
            final Object $eleventhBottom = this.getEleventhBottom();
            result = result * PRIME + ($eleventhBottom == null ? 43 : $eleventhBottom.hashCode());
            final Object $twelfthBottom = this.getTwelfthBottom();
            result = result * PRIME + ($twelfthBottom == null ? 43 : $twelfthBottom.hashCode());
            final Object $thirteenthBottom = this.getThirteenthBottom();
            result = result * PRIME + ($thirteenthBottom == null ? 43 : $thirteenthBottom.hashCode());
            final Object $fourteenthBottom = this.getFourteenthBottom();
            result = result * PRIME + ($fourteenthBottom == null ? 43 : $fourteenthBottom.hashCode());
            final Object $fifteenthBottom = this.getFifteenthBottom();
            result = result * PRIME + ($fifteenthBottom == null ? 43 : $fifteenthBottom.hashCode());
            return result;
        }

        /**
         * Gathers the fifteen top lists into a new ArrayList in inning order, so index i holds the
         * list for inning i + 1. The outer list is new on each call, but its elements are the
         * field references, so appending to them changes this object. Null fields become null
         * elements, so the size is always 15.
         */
        public List<List<String>> getAllListTop() {
            List<List<String>> result = new ArrayList<>();
            result.add(oneTop);
            result.add(twoTop);
            result.add(threeTop);
            result.add(fourTop);
            result.add(fiveTop);
            result.add(sixTop);
            result.add(sevenTop);
            result.add(eightTop);
            result.add(nightTop);
            result.add(tenTop);
            result.add(eleventhTop);
            result.add(twelfthTop);
            result.add(thirteenthTop);
            result.add(fourteenthTop);
            result.add(fifteenthTop);
            return result;
        }

        /**
         * Bottom counterpart with the same layout. getAllListBottom().get(4) is fiveBottom, the
         * list that setMovieIdForListBottom fills for a code such as "5_b".
         */
        public List<List<String>> getAllListBottom() {
            List<List<String>> result = new ArrayList<>();
            result.add(oneBottom);
            result.add(twoBottom);
            result.add(threeBottom);
            result.add(fourBottom);
            result.add(fiveBottom);
            result.add(sixBottom);
            result.add(sevenBottom);
            result.add(eightBottom);
            result.add(nightBottom);
            result.add(tenBottom);
            result.add(eleventhBottom);
            result.add(twelfthBottom);
            result.add(thirteenthBottom);
            result.add(fourteenthBottom);
            result.add(fifteenthBottom);
            return result;
        }

        /**
         * Prints all thirty fields by name, top lists first. A null list prints as "null", and a
         * filled list shows its entries in order, three per appended movie.
         */
        @Override
        public String toString() {
            return "ScoreMovieDetailResponse.ScoreDetail(oneTop=" + this.getOneTop() + ", twoTop=" + this.getTwoTop() + ", threeTop=" + this.getThreeTop() + ", fourTop=" + this.getFourTop() + ", fiveTop=" + this.getFiveTop() + ", sixTop=" + this.getSixTop() + ", sevenTop=" + this.getSevenTop() + ", eightTop=" + this.getEightTop() + ", nightTop=" + this.getNightTop() + ", tenTop=" + this.getTenTop() + ", eleventhTop=" + this.getEleventhTop() + ", twelfthTop=" + this.getTwelfthTop() + ", thirteenthTop=" + this.getThirteenthTop() + ", fourteenthTop=" + this.getFourteenthTop() + ", fifteenthTop=" + this.getFifteenthTop() + ", oneBottom=" + this.getOneBottom() + ", twoBottom=" + this.getTwoBottom() + ", threeBottom=" + this.getThreeBottom() + ", fourBottom=" + this.getFourBottom() + ", fiveBottom=" + this.getFiveBottom() + ", sixBottom=" + this.getSixBottom() + ", sevenBottom=" + this.getSevenBottom() + ", eightBottom=" + this.getEightBottom() + ", nightBottom=" + this.getNightBottom() + ", tenBottom=" + this.getTenBottom() + ", eleventhBottom=" + this.getEleventhBottom() + ", twelfthBottom=" + this.getTwelfthBottom() + ", thirteenthBottom=" + this.getThirteenthBottom() + ", fourteenthBottom=" + this.getFourteenthBottom() + ", fifteenthBottom=" + this.getFifteenthBottom() + ")";
        }
    }

    /**
     * Returns the stored "no" value unchanged, null included.
     */
    public String getNo() {
        return no;
    }

    /**
     * Returns the stored list reference itself. Score rows added through it become part of this
     * response and of its equals, hashCode and toString results.
     */
    public List<Score> getScore() {
        return score;
    }

    /**
     * Stores the value as given, with no format check.
     */
    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Replaces the score list. null is accepted, and equals, hashCode and toString all handle a
     * null field.
     */
    public void setScore(List<Score> score) {
        this.score = score;
    }

    public String getGameNum() {
        return gameNum;
    }

    /**
     * Replaces the game number. Because hashCode reads it, changing it on a response already used
     * as a hash key moves that response to a different hash.
     */
    public void setGameNum(String gameNum) {
        this.gameNum = gameNum;
    }

    /**
     * Compares no, gameNum and score in that order. The score lists are compared entry by entry
     * through Score.equals, which in turn compares each ScoreDetail, so the whole nested structure
     * is checked.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ScoreMovieDetailResponse)) return false;
        final ScoreMovieDetailResponse other = (ScoreMovieDetailResponse) o;
        // Same canEqual check as the inner classes. For two plain responses it passes, and the
        // field comparisons decide.
        if (!other.canEqual((Object) this)) return false;
        final Object this$no = this.getNo();
        final Object other$no = other.getNo();
        if (this$no == null ? other$no != null : !this$no.equals(other$no)) return false;
        final Object this$gameNum = this.getGameNum();
        final Object other$gameNum = other.getGameNum();
        if (this$gameNum == null ? other$gameNum != null : !this$gameNum.equals(other$gameNum))
            return false;
        final Object this$score = this.getScore();
        final Object other$score = other.getScore();
        // List equality is order-sensitive, so two responses with the same rows in a different
        // order are not equal.
        if (this$score == null ? other$score != null : !this$score.equals(other$score))
            return false;
        return true;
    }

    /**
     * Returns true for any ScoreMovieDetailResponse. The other object's equals calls it, so the
     * result can be narrowed by overriding it in a subclass.
     */
    public boolean canEqual(final Object other) {
        return other instanceof ScoreMovieDetailResponse;
    }

    /**
     * Same scheme over no, gameNum and the score list. With all three fields null it gives 357642
     * (1, then 102, 6061, 357642). An empty score list adds 1 instead of 43, so it hashes
     * differently from a null list.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $no = this.getNo();
        result = result * PRIME + ($no == null ? 43 : $no.hashCode());
        final Object $gameNum = this.getGameNum();
        result = result * PRIME + ($gameNum == null ? 43 : $gameNum.hashCode());
        final Object $score = this.getScore();
        result = result * PRIME + ($score == null ? 43 : $score.hashCode());
        return result;
    }

    /**
     * Builds the text through the score list's toString, which calls Score.toString and
     * ScoreDetail.toString for each row. The result therefore holds every inning list of every row
     * and can be long.
     */
    @Override
    public String toString() {
        return "ScoreMovieDetailResponse(no=" + this.getNo() + ", gameNum=" + this.getGameNum() + ", score=" + this.getScore() + ")";
    }
}
