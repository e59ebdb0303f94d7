/*
 * Notification text and link read from JSON, with the icon_type key mapped into iconType.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ComicNotification {

    /**
     * The only named iconType value in this class.
     */
    public static final int TYPE_NEW = 0;

    public String text;

    public String url;

    @SerializedName("icon_type")
    public int iconType;

}
