/*
 * One page of a follow's detail feed: a banner, a list of articles, and current and last page
 * numbers for paging. Because the class is Serializable, a non-null banner or article must be
 * serializable too.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;
import jp.co.garriren.fenberex.legacy.data.refactor.RefBanner;

import lombok.Data;

@Data
public class FollowDetailData implements Serializable {

    @SerializedName("banner")
    private RefBanner banner;

    @SerializedName("current_page")
    private int currentPage;

    /**
     * No annotation, so the JSON key is the field name.
     */
    private int total;

    @SerializedName("last_page")
    private int lastPage;

    @SerializedName("articles")
    private List<RefArticle> articles;


}
