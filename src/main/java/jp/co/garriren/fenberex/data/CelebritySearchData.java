/*
 * Holds one page of a celebrity search response, with the entries under the data key and page
 * counters; total, from and to bind to JSON keys of the same names.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class CelebritySearchData {

    @SerializedName("data")
    public List<Celebrity> celebrities;

    @SerializedName("last_page")
    public int lastPage;

    @SerializedName("current_page")
    public int currentPage;

    @SerializedName("per_page")
    public int perPage;

    public int total;
    public int from;
    public int to;
}
