/*
 * Plain holder for three strings; Lombok generates accessors, equals, hashCode and toString.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import lombok.Data;

@Data
public class RefPowered {
    private String image;
    private String text;
    private String link;
}
