/*
 * Describes one playable stream variant with a numeric resolution, a label, its URL and a default
 * flag, read by Gson and Serializable.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResolutionUrl implements Serializable {
	public static final long serialVersionUID = -1816497820671250086L;

	@Expose
	@SerializedName("res")
	public int res;
	@Expose
	@SerializedName("label")
	public String label;
	@Expose
	@SerializedName("url")
	public String url;
	/**
	 * Because "default" is a Java keyword, it maps to isDefault, which is false when the key is
	 * absent.
	 */
	@Expose
	@SerializedName("default")
	public boolean isDefault;

	public String getLabel() {
		return label;
	}

	public int getRes() {
		return res;
	}

	public String getUrl() {
		return url;
	}

	public boolean isDefault() {
		return isDefault;
	}
}
