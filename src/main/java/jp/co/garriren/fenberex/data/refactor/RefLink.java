/*
 * Serializable label and URL pair; Lombok @Data generates its accessors, equals and hashCode.
 */
package jp.co.garriren.fenberex.data.refactor;

import java.io.Serializable;

import lombok.Data;

@Data
public class RefLink implements Serializable {
    public String label;
    public String url;
}
