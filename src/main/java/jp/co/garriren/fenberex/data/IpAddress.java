/*
 * Holds an IP string and an is_au flag read from JSON; isAu is a boxed Boolean, so it stays null
 * when the key is absent.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.SerializedName;

public class IpAddress {
	@SerializedName("is_au")
	public Boolean isAu;
	@SerializedName("ip")
	public String ip;

	public String getIp() {
		return ip;
	}

	public Boolean getIsAu() {
		return isAu;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIsAu(Boolean isAu) {
		this.isAu = isAu;
	}
}
