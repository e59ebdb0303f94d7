/*
 * Holds one video area from the response: its "area_id" and its "movie_list", exposed through
 * plain getters and setters.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  動画エリアのレスポンスラッパー
 *
 */
public class MovieAreaResponse {
    @SerializedName("area_id")
    public String areaid;

    @SerializedName("movie_list")
    public List<MovieResponse>movielist;

    public String getAreaid() {
        return areaid;
    }
    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<MovieResponse>getMovielist(){
        return movielist;
    }
    public void setAreaid(String area){
         areaid = area;
    }

    public void setMovielist(List<MovieResponse> list){
        movielist = list;
    }
}
