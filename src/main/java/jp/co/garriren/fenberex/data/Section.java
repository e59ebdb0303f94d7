/*
 * Mutable group of articles with a title, a display type code and a sectionArticles string, filled
 * by the constructor and changed by plain setters.
 */
package jp.co.garriren.fenberex.data;

import java.util.List;

public class Section {
	public String title;
	public int typeDisplay;
	public String sectionArticles;
	public List<Article> articles;

	/**
	 * The argument order differs from the field order: typeDisplay comes first, then title, so
	 * callers must keep that order.
	 */
	public Section(int typeDisplay, String title, String sectionArticles, List<Article> articles) {
		this.typeDisplay = typeDisplay;
		this.title = title;
		this.sectionArticles = sectionArticles;
		this.articles = articles;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public String getSectionArticles() {
		return sectionArticles;
	}

	public String getTitle() {
		return title;
	}

	public int getTypeDisplay() {
		return typeDisplay;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}

	public void setSectionArticles(String sectionArticles) {
		this.sectionArticles = sectionArticles;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeDisplay(int typeDisplay) {
		this.typeDisplay = typeDisplay;
	}
}
