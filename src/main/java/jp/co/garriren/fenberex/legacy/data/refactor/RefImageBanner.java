/*
 * Serializable pair of an image and a link, with Lombok-generated accessors.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import java.io.Serializable;

import lombok.Data;

@Data
public class RefImageBanner implements Serializable {

    private String image;
    private String link;
}
