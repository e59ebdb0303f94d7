/*
 * Groups three Celebrity lists read from the JSON keys all, teams and players; Lombok @Data
 * supplies the accessors, equals, hashCode and toString.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class RecommendData {
	@SerializedName("all")
	public List<jp.co.garriren.fenberex.data.Celebrity> dataEntities;
	@SerializedName("teams")
	public List<jp.co.garriren.fenberex.data.Celebrity> teams;
	@SerializedName("players")
	public List<jp.co.garriren.fenberex.data.Celebrity> players;
}
