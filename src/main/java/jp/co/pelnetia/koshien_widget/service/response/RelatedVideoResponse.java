/*
 * Holds one game's related-video response with both teams' details and the game's movies, filled
 * from JSON through Gson field names and annotations. addValue turns the movie list into one flat
 * display list in which genre strings act as headings followed by the Movie objects under them,
 * and it sets the game code on each movie as it goes.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class RelatedVideoResponse {
    /**
     * 試合種類
     */
    private String no;

    /**
     *  試合コード
     */
    @SerializedName("game_num")
    private String gameNum;

    /**
     * 表のチーム略称
     */
    private String tteamcode;

    /**
     *  表のチーム正式名称
     */
    private String tteamname;
    /**
     * 表の都道府県
     */
    private String tarea;

    /**
     * 表に対するサイド
     */
    private String tside;

    /**
     * 表のスコア
     */
    private String tscore;

    /**
     * 裏のチーム略称
     */
    private String bteamcode;

    /**
     * 裏のチーム正式名称
     */
    private String bteamname;

    /**
     * 裏の都道府県
     */
    private String barea;

    /**
     * 裏に対するサイド
     */
    private String bside;

    /**
     * 裏のスコア
     */
    private String bscore;

    /**
     * 試合動画
     */
    @SerializedName("movie")
    private List<Movie> movieList;

    /**
     *  動画ジャンルをレスポンス一覧に追加
     *  試合ごとに動画ジャンルを追加して表示する
     * @return List リスト
     */
    public List<Object> addValue() {
        // The result mixes String genre headings and Movie items, and it is empty when movieList
        // is null.
        List<Object> list = new ArrayList<>();
        if(null != getMovieList()) {
            for (int i=0;i<getMovieList().size();i++) {
                Movie movie = getMovieList().get(i);
                // 表裏の動画に試合コードを設定する
                movie.setGameNum(gameNum);
                // Movies without a genre still get the game code but are left out of the list.
                if(movie.getGenre() != null) {
                    list.add(movie.getGenre());
                    // 直前の動画と同じジャンルならジャンル見出しを追加しない
                    if (i != 0 && list.size() != 0 && getMovieList().get(i - 1).getGenre() != null
                            && getMovieList().get(i - 1).getGenre().equals(movie.getGenre())) {
                        // The genre is compared with the previous movie in movieList, not with the
                        // last heading, so genres [A, A, B] give [A, m0, m1, B, m2] while [A,
                        // null, A] give [A, m0, A, m2].
                        list.remove(list.size() - 1);
                    }
                    list.add(movie);
                }
            }
        }
        // Each Movie in the result is the same object held in movieList, so the game codes set
        // above are visible through both.
        return list;
    }

    public boolean canEqual(Object o) {
        return o instanceof RelatedVideoResponse;
    }

    /**
     * The Lombok constructor takes every field in declaration order, ending with gameNum.
     */
    @Data
    @AllArgsConstructor
    public static class Movie {
        /**
         * 動画ID
         */
        @SerializedName("movie_id")
        private String movieId;
        /**
         * PC用URL
         */
        @SerializedName("pageurl_pc")
        private String pageurlPc;
        /**
         * スマホ用URL
         */
        @SerializedName("pageurl_mobile")
        private String pageurlMobile;
        /**
         * サムネイルURL
         */
        @SerializedName("thumbnailurl")
        private String thumbnailUrl;
        /**
         * 動画ジャンル
         */
        private String genre;
        /**
         * 回
         */
        @SerializedName("inning_no")
        private String inningNo;
        /**
         * 動画説明
         */
        private String caption;
        /**
         * 試合コード
         */
        private String gameNum;

        /**
         * The generated equals checks this, so only another Movie can compare equal.
         */
        public boolean canEqual(Object o) {
            return o instanceof Movie;
        }
    }
}
