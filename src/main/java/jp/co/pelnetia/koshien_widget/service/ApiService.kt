/*
 * Declares the Retrofit endpoints for the app's JSON data. Each relative path is resolved against
 * the Retrofit base URL. A method returns a Call, and no request is sent until that Call is
 * executed or enqueued. Path placeholders take their method arguments. Some files are declared
 * twice with different response types, so Gson fills only the fields that the chosen type
 * declares.
 */
package jp.co.pelnetia.koshien_widget.service

import jp.co.pelnetia.koshien_widget.model.PickUp
import jp.co.pelnetia.koshien_widget.model.Schedule
import jp.co.pelnetia.koshien_widget.service.response.BatterResponse
import jp.co.pelnetia.koshien_widget.service.response.ContentSpecialResponse
import jp.co.pelnetia.koshien_widget.service.response.EventResponse
import jp.co.pelnetia.koshien_widget.service.response.ExtraInformation
import jp.co.pelnetia.koshien_widget.service.response.GameInfoStatusResponse
import jp.co.pelnetia.koshien_widget.service.response.ListAreaSelection
import jp.co.pelnetia.koshien_widget.service.response.ListMovieResponse
import jp.co.pelnetia.koshien_widget.service.response.LiveGameInfoResponse
import jp.co.pelnetia.koshien_widget.service.response.LivePitcherInfoResponse
import jp.co.pelnetia.koshien_widget.service.response.MemberInfoResponse
import jp.co.pelnetia.koshien_widget.service.response.MovieAreaResponse
import jp.co.pelnetia.koshien_widget.service.response.MovieDetailVideoResponse
import jp.co.pelnetia.koshien_widget.service.response.MovieIndexResponse
import jp.co.pelnetia.koshien_widget.service.response.MovieResponse
import jp.co.pelnetia.koshien_widget.service.response.NewsListResponse
import jp.co.pelnetia.koshien_widget.service.response.NotifyItem
import jp.co.pelnetia.koshien_widget.service.response.OtherResponse
import jp.co.pelnetia.koshien_widget.service.response.RelatedVideoResponse
import jp.co.pelnetia.koshien_widget.service.response.ScoreGameDetailResponse
import jp.co.pelnetia.koshien_widget.service.response.ScoreMovieDetailResponse
import jp.co.pelnetia.koshien_widget.service.response.StatusResponse
import jp.co.pelnetia.koshien_widget.service.response.TeamDataResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ApiService {

    @GET("data/apps/schedule.json")
    fun fetchGameList(): Call<List<Schedule>>

    @GET("data/apps/local/local_list.json")
    fun fetchLocationId(): Call<List<ListAreaSelection>>

    @GET("data/apps/recommend_movie_list.json")
    fun fetchListPickUp(): Call<List<PickUp>>

    @GET("status.json")
    fun requestStatusOnHome(): Call<StatusResponse>

    @GET("data/apps/extra_information.json")
    fun fetchExtraInformation(): Call<List<ExtraInformation>>

    @GET("data/apps/information_list.json")
    fun fetchNotification(): Call<List<NotifyItem>>

    @GET("data/apps/extra_live_movie.json")
    fun fetchSpecialEvent(): Call<EventResponse>

    /**
     * The tab value replaces {tab}: "foo" gives data/apps/news/foo.json. Retrofit URL-encodes the
     * value, so a "/" in it does not add a path segment.
     */
    @GET("data/apps/news/{tab}.json")
    fun fetchNewsList(@Path("tab") tab: String): Call<NewsListResponse>

    @GET("data/apps/topics.json")
    fun fetchNewsTopics(): Call<NewsListResponse>

    @GET("data/apps/special_contents.json")
    fun fetchSpecialContentList(): Call<ContentSpecialResponse>

    @GET("data/apps/movie/movie_index.json")
    fun fetchMovieIndex(): Call<MovieIndexResponse>

    /**
     * Fetches the same file as fetchMovieIndex but parses it into ListMovieResponse.
     */
    @GET("data/apps/movie/movie_index.json")
    fun fetchMovieCategory(): Call<ListMovieResponse>

    /**
     * The argument "x" gives data/apps/movie/x_list.json.
     */
    @GET("data/apps/movie/{name}_list.json")
    fun fetchListMovie(@Path("name") name: String): Call<List<MovieResponse>>

    @GET("data/apps/other_list.json")
    fun fetchOther(): Call<OtherResponse>

    /**
     * Differs from fetchGameInfoStatusThree only by the local/ directory, and both use the same
     * response type.
     */
    @GET("data/apps/local/now_on_live_list.json")
    fun fetchGameInfoStatusTwo(): Call<GameInfoStatusResponse>

    @GET("data/apps/now_on_live_list.json")
    fun fetchGameInfoStatusThree(): Call<GameInfoStatusResponse>

    /**
     * Uses the same {day}_m.json file as fetchMovieDetailVideos but parses it into a different
     * element type.
     */
    @GET("data/apps/movie/detail/{day}_m.json")
    fun fetchRelatedVideosOfGameDetail(
        @Path("day") day: String
    ): Call<List<RelatedVideoResponse>>

    @GET("data/apps/movie/detail/{day}_m.json")
    fun fetchMovieDetailVideos(
        @Path("day") day: String
    ): Call<List<MovieDetailVideoResponse>>

    @GET("data/apps/news/{name}.json")
    fun fetchNewsListOfGameDetail(
        @Path("name") name: String
    ): Call<NewsListResponse>

    /**
     * Uses the same {day}_r.json file as fetchScoreMovieDetail, so the two calls differ only in
     * the type Gson builds.
     */
    @GET("data/apps/movie/detail/{day}_r.json")
    fun fetchScoreGameDetail(@Path("day") day: String): Call<List<ScoreGameDetailResponse>>

    @GET("data/apps/movie/detail/{day}_r.json")
    fun fetchScoreMovieDetail(@Path("day") day: String): Call<List<ScoreMovieDetailResponse>>

    @GET("data/apps/local/local_digest_movie_list.json")
    fun fetchListMovieArea(): Call<List<MovieAreaResponse>>

    @GET("data/apps/news/news_list.json")
    fun fetchNewsListStatusFourFive(): Call<NewsListResponse>

    /**
     * The Int is written into the path as text, so id 12 gives data/live/text_info/12.json.
     */
    @GET("data/live/text_info/{id}.json")
    fun fetchLiveGameInfo(@Path("id") id: Int): Call<LiveGameInfoResponse>

    @GET("data/live/team_info/{id}.json")
    fun fetchTeamData(@Path("id") id: Int): Call<TeamDataResponse>

    @GET("data/live/member_info/{id}.json")
    fun fetchMemberInfo(@Path("id") id: Int): Call<MemberInfoResponse>

    /**
     * The game id fills the first segment and the team id the second: gameId 5 with teamId 7 gives
     * data/live/pitcher_info/5/7.json.
     */
    @GET("data/live/pitcher_info/{gameId}/{teamId}.json")
    fun fetchPitcherInfo(
        @Path("gameId") gameId: Int,
        @Path("teamId") teamId: Int
    ): Call<LivePitcherInfoResponse>

    /**
     * The path already has the query p=live.batter_info, and Retrofit adds each map entry after it
     * as a further query parameter. A null key or value in the map makes Retrofit throw when the
     * request is built.
     */
    @GET("app?p=live.batter_info")
    fun fetchBatterList(@QueryMap filters: Map<String, String>): Call<BatterResponse>

}
