/*
 * Plain mutable holder for one section: a display type number, a title, a string field and a list
 * of Article, all set together by the constructor or one by one through the setters.
 */
package jp.co.garriren.fenberex.legacy.data;

import java.util.List;

public class Section {

    private int typeDisplay;

    private String title;

    private String sectionArticles;

    private List<Article> articles;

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

    public int getTypeDisplay() {
        return typeDisplay;
    }

    public String getTitle() {
        return title;
    }

    public String getSectionArticles() {
        return sectionArticles;
    }

    public List<Article> getArticles() {
        return articles;
    }

    /**
     * No argument is checked or copied, so a null or shared list passes straight through to
     * getArticles.
     */
    public Section(int typeDisplay, String title, String sectionArticles,
            List<Article> articles) {
        this.typeDisplay = typeDisplay;
        this.title = title;
        this.sectionArticles = sectionArticles;
        this.articles = articles;
    }

}
