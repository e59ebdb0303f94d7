/*
 * Serializable holder for an author's image and message, with Lombok accessors.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import java.io.Serializable;

import lombok.Data;

@Data
public class Author implements Serializable {

    private String image;
    private String message;
}
