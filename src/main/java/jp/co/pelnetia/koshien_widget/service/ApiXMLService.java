/*
 * Declares Retrofit 1 endpoints that fetch XML for a game table, live scores and a Twitter feed,
 * each running asynchronously and reporting through an ApiCallback.
 */
package jp.co.pelnetia.koshien_widget.service;

import jp.co.pelnetia.koshien_widget.service.core.ApiCallback;
import jp.co.pelnetia.koshien_widget.service.response.BaseballResponse;
import jp.co.pelnetia.koshien_widget.service.response.LiveDataScoreResponse;
import jp.co.pelnetia.koshien_widget.service.response.TwitterResponse;

import retrofit.http.GET;
import retrofit.http.Path;

public interface ApiXMLService {

	/**
	 * Both path values are joined with no separator, so dataId "A" and gameNum "3" request
	 * /data/apps/gametable/A3.xml.
	 */
	@GET("/data/apps/gametable/{dataId}{gameNum}.xml")
    void fetchGameDetailGameTable(@Path("dataId") String dataId, @Path("gameNum") String gameNum,
                                  ApiCallback<BaseballResponse> callback);

	@GET("/data/live/score_app.xml")
    void fetchLiveDataScore(ApiCallback<LiveDataScoreResponse> callback);

	@GET("/data/live/twitter/twitter.xml")
    void fetchListTwitter(ApiCallback<TwitterResponse> callback);
}
