/*
 * Gson target for an article list response: a count, plus the list read from the "articles" key.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

public class ArticleWrapper {

    @Getter
    private int count;
    @Getter
    @SerializedName("articles")
    @Expose
    private List<Article> articles;
}
