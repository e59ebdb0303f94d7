/*
 * Pairs a title with its content text, both read through plain getters.
 */
package jp.co.garriren.fenberex.data;

public class License {
	public String title, content;

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}
}
