/*
 * Models a game-score response that Gson fills from JSON, with the keys mapped to fields through
 * SerializedName. Each Score carries a ScoreDetail that has one string list for each half-inning
 * of innings 1 to 15, plus the top and bottom totals. The setMovieIdFor methods take a
 * related-video movie and read its inning key, such as "3_b". They then append the movie id and
 * caption to the list for that half-inning. They reach the lists through getAllListTop and
 * getAllListBottom, whose new containers hold the field lists themselves, so an append there
 * changes the fields.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import jp.co.pelnetia.koshien_widget.util.DebugLog;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates the all-args constructor, the builder, the getters and setters, and equals,
 * hashCode and toString for these fields.
 */
@AllArgsConstructor
@Data
@Builder
public class ScoreGameDetailResponse {

    private String no;
    /**
     * Fields without this annotation, such as no and score, are read from JSON keys that match
     * their own names.
     */
    @SerializedName("game_num")
    private String gameNum;
    private List<Score> score;

    @AllArgsConstructor
    @Data
    public class ScoreDetail{

        /**
         * Keys follow the pattern "<inning>_t" for the top half and "<inning>_b" for the bottom
         * half, and Gson leaves a field null when its key is absent.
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
        @SerializedName("15_t")
        public List<String> fifteenthTop;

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
        @SerializedName("15_b")
        public List<String> fifteenthBottom;

        /**
         * Adds a movie to the list of one bottom half-inning; for example, inningNo "3_b" parses
         * to 3, matches index 2, and appends the movie id then the caption to threeBottom.
         */
        public void setMovieIdForListBottom(RelatedVideoResponse.Movie movie) {
            DebugLog.log("movie.getInningNo - " + movie.getInningNo());

            if (movie.getInningNo().contains("_b")) {
                // the inning number comes before the underscore, e.g. "3_b"
                String split[] = movie.getInningNo().split("_");
                // Stays 0 when the text before the underscore is not a number, as in "x_b", so the
                // guard below skips the movie.
                int innings = 0;
                try{
                    innings = Integer.parseInt(split[0]);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Inning values above 15 or below 1 also add nothing, because they match no index
                // in the loop.
                if (innings != 0) {
                    for (int i = 0; i < getAllListBottom().size(); i++){
                        // Index i holds inning i+1, which follows from the order used in
                        // getAllListBottom.
                        if( (i+1) == innings ){
                      	  // When an inning's key was absent from the JSON its list is null, and
                      	  // the movie is dropped without a list being created.
                      	  if (getAllListBottom().get(i) != null)
                  	  	{
                              // Entries are stored in pairs, so after two movies the list ends
                              // with id1, caption1, id2, caption2, and readers must step through
                              // it two at a time.
                              getAllListBottom().get(i).add(movie.getMovieId());
                              getAllListBottom().get(i).add(movie.getCaption());
    
                              break;
                  	  	}
                        }
                  	}
                }
            }
        }
        
        /**
         * Works like setMovieIdForListBottom but for top halves, picking keys that contain "_t"
         * and appending to the lists from getAllListTop.
         */
        public void setMovieIdForListTop(RelatedVideoResponse.Movie movie) {
            DebugLog.log("movie.getInningNo - " + movie.getInningNo());

            if (movie.getInningNo().contains("_t")) {
                // the inning number comes before the underscore, e.g. "3_t"
                String split[] = movie.getInningNo().split("_");
                int innings = 0;
                try{
                    innings = Integer.parseInt(split[0]);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                if (innings != 0) {
                    for (int i = 0; i < getAllListTop().size(); i++){
                    	if( (i+1) == innings ){
                      	  if (getAllListTop().get(i) != null)
                  	  	{
                  	  	  getAllListTop().get(i).add(movie.getMovieId());
                  	  	  getAllListTop().get(i).add(movie.getCaption());

                  	  	  break;
                  	  	}
                        }
                    }
                }
            }
        }
        
        /**
         * Builds a new list on each call with exactly 15 entries in inning order and nulls
         * included, so the position of each inning never shifts; each entry is the field list
         * itself.
         */
        public List<List<String>> getAllListBottom(){
        	 List<List<String>> allListBottom = new ArrayList<>();
             allListBottom.add(oneBottom);
             allListBottom.add(twoBottom);

             allListBottom.add(threeBottom);
             allListBottom.add(fourBottom);
             allListBottom.add(fiveBottom);
             allListBottom.add(sixBottom);
             allListBottom.add(sevenBottom);

             allListBottom.add(eightBottom);
             allListBottom.add(nightBottom);
             allListBottom.add(tenBottom);
             allListBottom.add(eleventhBottom);
             allListBottom.add(twelfthBottom);

             allListBottom.add(thirteenthBottom);
             allListBottom.add(fourteenthBottom);
             allListBottom.add(fifteenthBottom);
        	
        	return allListBottom;
        }
        
        /**
         * Mirrors getAllListBottom for the top halves, giving inning i+1 at index i.
         */
        public List<List<String>> getAllListTop(){
        	
        	 List<List<String>> allListTop = new ArrayList<>();
             allListTop.add(oneTop);
             allListTop.add(twoTop);
             allListTop.add(threeTop);
             allListTop.add(fourTop);
             allListTop.add(fiveTop);
             allListTop.add(sixTop);
             allListTop.add(sevenTop);
             allListTop.add(eightTop);

             allListTop.add(nightTop);
             allListTop.add(tenTop);
             allListTop.add(eleventhTop);
             allListTop.add(twelfthTop);
             allListTop.add(thirteenthTop);
             allListTop.add(fourteenthTop);
             allListTop.add(fifteenthTop);
        	
        	return allListTop;
        }
    
    }

    @AllArgsConstructor
    @Data
    public class Score {
        private String code;
        @SerializedName("score")
        private ScoreDetail score; //各イニングのBottom・Topごとの得点登録
        @SerializedName("t_t")
        private String totalTop;
        @SerializedName("t_b")
        private String totalBottom;
        /**
         * These names have no SerializedName, so Gson reads keys spelled exactly teamNameA and
         * teamNameB.
         */
        private String teamNameA;
        private String teamNameB;

    }
}
