/*
 * One page of a celebrity search: the items under "data" plus paging numbers. total, from and to
 * have no annotation, so Gson maps them by their field names.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class CelebritySearchData {

    @SerializedName("data")
    private List<Celebrity> celebrities;

    @SerializedName("last_page")
    private int lastPage;

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("per_page")
    private int perPage;

    private int total;

    private int from;

    private int to;
}
