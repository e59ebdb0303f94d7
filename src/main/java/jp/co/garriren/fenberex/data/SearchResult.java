/*
 * Holds a result count together with the matching articles; the count is not checked against the
 * list size.
 */
package jp.co.garriren.fenberex.data;

import java.util.List;

public class SearchResult {
	public int count;
	public List<Article> articles;

	public List<Article> getArticles() {
		return articles;
	}

	public int getCount() {
		return count;
	}
}
