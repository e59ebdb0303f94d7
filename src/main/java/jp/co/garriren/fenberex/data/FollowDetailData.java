/*
 * Holds one page of a follow detail response: a banner, the articles and page counters. Java
 * serialization of an instance also needs the banner and each article to be serializable.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import jp.co.garriren.fenberex.data.refactor.RefArticle;
import jp.co.garriren.fenberex.data.refactor.RefBanner;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class FollowDetailData implements Serializable {

    @SerializedName("banner")
    public RefBanner banner;

    @SerializedName("current_page")
    public int currentPage;

    public int total;

    @SerializedName("last_page")
    public int lastPage;

    @SerializedName("articles")
    public List<RefArticle> articles;
}
