/*
 * Holds two string lists read from the JSON keys include and exclude; either list is null when its
 * key is missing.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IpList {
	@SerializedName("include")
	public List<String> include;
	@SerializedName("exclude")
	public List<String> exclude;

	public List<String> getExclude() {
		return exclude;
	}

	public List<String> getInclude() {
		return include;
	}
}
