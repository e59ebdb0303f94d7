/*
 * Wraps one string field, systemAuId, with a plain getter and setter.
 */
package jp.co.garriren.fenberex.data;

public class SystemId {
	public String systemAuId;

	public String getSystemAuId() {
		return systemAuId;
	}

	public void setSystemAuId(String systemAuId) {
		this.systemAuId = systemAuId;
	}
}
