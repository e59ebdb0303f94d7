/*
 * Serializable user record holding an id, a name and logo image and link strings.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import java.io.Serializable;

import lombok.Data;

@Data
public class RefUser implements Serializable {
    public int id;
    public String name;
    public String logoImage;
    public String logoLink;
}
