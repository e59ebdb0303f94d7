/*
 * Recommendation lists from JSON: the combined "all" list and separate team and player lists, each
 * holding Celebrity items.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class RecommendData {

    /**
     * The field name differs from its JSON key "all".
     */
    @SerializedName("all")
    private List<Celebrity> dataEntities;

    @SerializedName("teams")
    private List<Celebrity> teams;

    @SerializedName("players")
    private List<Celebrity> players;
}
