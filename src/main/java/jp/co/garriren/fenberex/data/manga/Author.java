/*
 * Serializable pair of author image and message. Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package jp.co.garriren.fenberex.data.manga;

import java.io.Serializable;

import lombok.Data;

@Data
public class Author implements Serializable{
    public String image;
    public String message;
}
