/*
 * Serializable label and URL pair with Lombok-generated getters, setters, equals and toString.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import java.io.Serializable;

import lombok.Data;

@Data
public class RefLink implements Serializable {

    private String label;
    private String url;
}
