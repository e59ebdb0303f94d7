/*
 * Holds a count beside a list of articles; nothing here keeps the two in step.
 */
package jp.co.garriren.fenberex.data.refactor;

import java.util.List;

import lombok.Data;

@Data
public class CategoryBodyData {
    public int count;

    public List<RefArticle> articles;
}
