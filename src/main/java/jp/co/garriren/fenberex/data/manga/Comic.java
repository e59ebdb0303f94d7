/*
 * Serializable comic record mapped from snake_case JSON keys. Lombok @Data generates the
 * accessors, and the hand-written getLikeCount takes the place of the generated getter for
 * likeCount, returning an int. Reading the like count also reads and can update a count stored
 * through Prefs.
 */
package jp.co.garriren.fenberex.data.manga;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

import shared.core.data.local.Prefs;

@Data
public class Comic implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("author")
    public String author;

    @SerializedName("description")
    public String description;

    @SerializedName("sns_share_label")
    public String snsShareLabel;

    @SerializedName("free_text")
    public String freeText;

    @SerializedName("short_free_text")
    public String shortFreeText;

    @SerializedName("delivery_start_datetime")
    public String deliveryStartDatetime;

    @SerializedName("delivery_end_datetime")
    public String deliveryEndDatetime;

    @SerializedName("header_image")
    public String headerImage;

    @SerializedName("like_count")
    public String likeCount;

    @SerializedName("is_update_new")
    public boolean isNew;

    @SerializedName("author_image")
    public String authorImage;

    @SerializedName("author_message")
    public String authorMess;

    @SerializedName("update_info_text")
    public String updateInfoText;

    @SerializedName("thumbnail")
    public String thumbnail;

    /**
     * The cap has 9 digits, and that length is used below as a quick overflow check.
     */
    public static final int MAX_LIKE_COUNT = 100000000;

    // Returns the larger of the server count and the locally stored count, capped at MAX_LIKE_COUNT.
    public int getLikeCount() {
        if (TextUtils.isEmpty(likeCount)){
            return 0;
        }
        try {
            // The length test runs first, so an 11-digit string returns the cap without parsing.
            // "150000000" parses to above the cap and also returns 100000000. Text that is not a
            // number, such as "abc", gives 0.
            if (likeCount.length() > String.valueOf(MAX_LIKE_COUNT).length() ||
                    Integer.parseInt(likeCount) > MAX_LIKE_COUNT) {
                return MAX_LIKE_COUNT;
            }
        }catch (NumberFormatException e){
            return 0;
        }
        // Cannot throw here, because the same string already parsed in the try block.
        int currentLikeCount = Integer.parseInt(likeCount);
        SparseIntArray likeCounts = Prefs.getLikeCounts();
        int index = likeCounts.indexOfKey(id);
        // MIN_VALUE when nothing is stored for this id, so any parsed count is larger and gets
        // saved.
        int savedLikeCount = index < 0 ? Integer.MIN_VALUE : likeCounts.valueAt(index);
        if(currentLikeCount > savedLikeCount) {
            // Only the id is passed, so this getter writes to Prefs whenever the server count is
            // higher. Server 5 against a stored 8 returns 8, so a falling server count is never
            // shown below the stored one.
            Prefs.saveLikeCount(id);
            return currentLikeCount;
        }else {
            return savedLikeCount;
        }
    }

}
