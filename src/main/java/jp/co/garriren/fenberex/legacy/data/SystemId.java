/*
 * Holds one id string behind a getter and setter; the field also has package visibility.
 */
package jp.co.garriren.fenberex.legacy.data;

public class SystemId {

    String systemAuId;

    public String getSystemAuId() {
        return systemAuId;
    }

    public void setSystemAuId(String systemAuId) {
        this.systemAuId = systemAuId;
    }

}
