/*
 * Holds one game's details and its movie clips as Gson maps them from snake_case keys, and turns
 * the clips into a flat list for display. addValue walks movieList in order, writes the game
 * number and each team's name, side and area into every clip with a genre, and puts genre strings
 * in as section headers. Each item of the result is either a String header or a Movie, so a
 * consumer must check the type of each item.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MovieDetailVideoResponse {

    private String no;

    @SerializedName("game_num")
    private String gameNum;

    /**
     * The t-prefixed and b-prefixed fields form two parallel sets of team data; addValue copies
     * name, side and area from each set into the clips, but not the team code or score.
     */
    private String tteamcode;
    private String tteamname;
    private String tarea;
    private String tside;
    private String tscore;
    private String bteamcode;
    private String bteamname;
    private String barea;
    private String bside;
    private String bscore;
    /**
     * Gson fills this from the "movie" key; when it is null, addValue returns an empty list.
     */
    @SerializedName("movie")
    private List<Movie> movieList;

    public MovieDetailVideoResponse(String no, String gameNum, String tteamcode, String tteamname, String tarea, String tside, String tscore, String bteamcode, String bteamname, String barea, String bside, String bscore, List<Movie> movieList) {
        this.no = no;
        this.gameNum = gameNum;
        this.tteamcode = tteamcode;
        this.tteamname = tteamname;
        this.tarea = tarea;
        this.tside = tside;
        this.tscore = tscore;
        this.bteamcode = bteamcode;
        this.bteamname = bteamname;
        this.barea = barea;
        this.bside = bside;
        this.bscore = bscore;
        this.movieList = movieList;
    }

    /**
     * This is an inner, non-static class, so each Movie is tied to an enclosing
     * MovieDetailVideoResponse instance.
     */
    @Data
    public class Movie {

        @SerializedName("pageurl_pc")
        private String pageurlPc;

        @SerializedName("pageurl_mobile")
        private String pageurlMobile;

        @SerializedName("thumbnailurl")
        private String thumbnailUrl;

        private String genre;

        @SerializedName("movie_id")
        private String movieId;

        @SerializedName("inning_no")
        private String inningNo;

        private String caption;

        /**
         * addValue overwrites this field and the team fields below with the enclosing response's
         * values.
         */
        private String gameNum;

        private String tteamname;
        private String tside;
        private String tarea;
        private String bteamname;
        private String bside;
        private String barea;

        /**
         * Lombok generates isPlay() and setPlay() for this field; addValue resets it to false for
         * every clip it lists.
         */
        private boolean isPlay;

        public Movie(String pageurlPc, String pageurlMobile, String thumbnailUrl, String genre, String movieId, String inningNo, String caption, String gameNum, String tteamname, String tside, String tarea, String bteamname, String bside, String barea, boolean isPlay) {
            this.pageurlPc = pageurlPc;
            this.pageurlMobile = pageurlMobile;
            this.thumbnailUrl = thumbnailUrl;
            this.genre = genre;
            this.movieId = movieId;
            this.inningNo = inningNo;
            this.caption = caption;
            this.gameNum = gameNum;
            this.tteamname = tteamname;
            this.tside = tside;
            this.tarea = tarea;
            this.bteamname = bteamname;
            this.bside = bside;
            this.barea = barea;
            this.isPlay = isPlay;
        }
    }

    // Builds a flat list of genre headers followed by their movies; a header is
    // dropped when the previous movie has the same genre. Movies without a genre are skipped.
    public List<Object> addValue() {

        // The list is typed as Object because it mixes String headers with Movie entries.
        ArrayList<Object> items = new ArrayList<>();

        if (this.getMovieList() != null) {
            for (int i = 0; i < this.getMovieList().size(); i++) {

                MovieDetailVideoResponse.Movie movie = this.getMovieList().get(i);

                // A clip with a null genre gets no header and no copied fields, and is left out of
                // the result.
                if (movie.getGenre() != null) {
                    items.add(movie.getGenre());

                    // The header just added is removed when the clip directly before this one in
                    // movieList has an equal genre. The check looks at movieList neighbours, not
                    // the last kept item, so genres A, A, B give ["A", m0, m1, "B", m2], while A,
                    // null, A give ["A", m0, "A", m2].
                    if (i != 0) {
                        // This check always passes, since a header was just added.
                        if (items.size() != 0) {
                            if (this.getMovieList().get(i - 1).getGenre() != null) {
                                if (this.getMovieList().get(i - 1).getGenre().equals(movie.getGenre())) {
                                    items.remove(items.size() - 1);
                                }
                            }
                        }
                    }
                    // These setters change the Movie objects held in movieList, so the changes
                    // outlive this call; calling addValue again writes the same values.
                    movie.setGameNum(gameNum);

                    movie.setTteamname(tteamname);
                    movie.setTside(tside);
                    movie.setTarea(tarea);
                    movie.setBteamname(bteamname);
                    movie.setBside(bside);
                    movie.setBarea(barea);

                    movie.setPlay(false);
                    items.add(movie);
                }
            }
        }
        return items;
    }
}
