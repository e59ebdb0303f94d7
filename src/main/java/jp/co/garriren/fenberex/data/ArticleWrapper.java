/*
 * Holds a list of articles, mapped by Gson from "articles", and an integer count.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Representing data to make article list
 */
public class ArticleWrapper {

    @SerializedName("articles")
    @Expose
    public List<Article> articles;
    public int count;

    /**
     * Starts with a null list and a count of 0, so getArticles returns null until the fields are
     * set.
     */
    public ArticleWrapper() {
        articles = null;
        count = 0;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public int getCount() {
        return count;
    }
}
