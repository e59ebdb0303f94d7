/*
 * Holds a followed entry's id and name; Lombok generates accessors, equals, hashCode and toString.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import lombok.Data;

@Data
public class RefFollowing {
    private String id;
    private String name;

    public boolean canEqual(Object o) {
        return o instanceof RefFollowing;
    }
}
