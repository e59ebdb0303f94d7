/*
 * Gson maps the JSON "categories" array into a list of movie index entries, which stays null if
 * that key is absent.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListMovieResponse {

    @SerializedName("categories")
    private List<MovieIndexResponse> listMovies;

    public List<MovieIndexResponse> getListMovies() {
        return listMovies;
    }

    public void setListMovies(List<MovieIndexResponse> listMovies) {
        this.listMovies = listMovies;
    }
}
