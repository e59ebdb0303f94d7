/*
 * Lombok data holder pairing an id with a name string.
 */
package jp.co.garriren.fenberex.data.refactor;

import lombok.Data;

@Data
public class RefFollowing {

    public String id;
    public String name;

}
