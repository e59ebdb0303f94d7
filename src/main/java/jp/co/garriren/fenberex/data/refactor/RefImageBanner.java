/*
 * Serializable Lombok data holder pairing an image string with a link.
 */
package jp.co.garriren.fenberex.data.refactor;

import java.io.Serializable;

import lombok.Data;

@Data
public class RefImageBanner implements Serializable {

    public String image;
    public String link;

}
