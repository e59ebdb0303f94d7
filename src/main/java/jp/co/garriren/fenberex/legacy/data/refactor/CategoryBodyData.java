/*
 * A count paired with a list of articles, with Lombok-generated accessors, equality and toString.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Setter
@ToString
@Getter
public class CategoryBodyData {
    private int count;
    private List<RefArticle> articles;
}
