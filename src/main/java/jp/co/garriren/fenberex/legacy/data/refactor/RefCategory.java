/*
 * Serializable category record; icon is transient, so Java serialization drops it and Gson skips
 * it too.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import java.io.Serializable;

import lombok.Data;

@Data
public class RefCategory implements Serializable {

    public int id;
    public String label;
    public String slug;
    public String remark;
    public String sponsor;

    public transient String icon;

}
