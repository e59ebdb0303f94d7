package jp.co.garriren.fenberex.legacy.data;

import java.util.List;

import lombok.Getter;

/**
 * Gson target for search results: matched articles and a count.
 */
public class SearchResult {
    @Getter
    private List<Article> articles;

    @Getter
    private int count;
}
