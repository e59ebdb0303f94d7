/*
 * Models a followed team or player read from JSON. It travels between Android components as a
 * Parcelable and reaches list adapters as a LayoutItem. Both the sort order in compareTo and the
 * unread state from isRead() depend on articleIdNew. isRead() compares that value with this id's
 * entry in the session's read map.
 */
package jp.co.garriren.fenberex.legacy.data;

import adapter.LayoutItem;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenberex.R;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import lombok.Data;
import lombok.EqualsAndHashCode;

import session.AuIdSession;

@Data
@EqualsAndHashCode(callSuper = false)
public class Celebrity implements Serializable, Parcelable, LayoutItem, Comparable<Celebrity> {
    public static final byte TEAM_TYPE = 0;
    public static final byte PLAYER_TYPE = 1;
    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must stay in step
     * with writeToParcel.
     */
    public static final Creator<Celebrity> CREATOR = new Creator<Celebrity>() {
        @Override
        public Celebrity createFromParcel(Parcel in) {
            return new Celebrity(in);
        }

        @Override
        public Celebrity[] newArray(int size) {
            return new Celebrity[size];
        }
    };
    @SerializedName("id")
    private String id;

    @SerializedName("image_url")
    private String avatar = "https://picsum.photos/200?random="+new Random().nextInt();

    @SerializedName("name")
    private String name = "John";

    private String field;

    /**
     * This stored flag is what gets parceled; the isRead() method below does not return it and
     * works out the state from articleIdNew instead.
     */
    private boolean isRead = true;

    @SerializedName("is_followed")
    private boolean isFollow;
    @SerializedName("type")
    private byte type;

    @SerializedName("text")
    private String text = "福岡ソフトバンクホークス";

    @SerializedName("competition_name")
    private String competitionName;

    @SerializedName("content")
    private List<Celebrity> content;

    @SerializedName("data")
    private List<Celebrity> data;

    @SerializedName("article_id_new")
    private String articleIdNew;

    public Celebrity(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public Celebrity(String name, String field, boolean isRead) {
        this.name = name;
        this.field = field;
        this.isRead = isRead;
    }

    /**
     * Reads six values in the order writeToParcel writes them; isFollow, type, text, articleIdNew
     * and both lists are not carried, so a copy keeps their field defaults.
     */
    public Celebrity(Parcel in) {
        id = in.readString();
        avatar = in.readString();
        name = in.readString();
        competitionName = in.readString();
        field = in.readString();
        isRead = in.readByte() != 0;
    }

    @Override
    public int compareTo(Celebrity celebrity) {
        // Newest first, by comparing articleIdNew as strings, so "9" sorts before "10". Items with
        // a missing id come after those with one, and two missing ids count as equal.
        if (this.getArticleIdNew() != null && celebrity.getArticleIdNew() != null) {
            return celebrity.getArticleIdNew().compareTo(this.getArticleIdNew());
        }
        if (this.getArticleIdNew() != null) {
            return -1;
        }
        if (celebrity.getArticleIdNew() != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow;
    }

    public String getDescription() {
        return "サッカー";
    }

    public String getTitle() {
        return text;
    }

    public int getDrawableId() {
        // Any type other than 0, such as PLAYER_TYPE or an unknown 5, gets the player placeholder.
        return type == TEAM_TYPE ? R.drawable.image_group_placeholder : R.drawable.image_player_placeholder;
    }

    public boolean isRead() {
        // Example: with articleIdNew "42" the item is read only if the read map holds "42" under
        // this id, and "41" or no entry means unread. With no articleIdNew it is always read,
        // which holds for any parceled copy.
        return articleIdNew == null || articleIdNew.equals(AuIdSession.getReadMap().get(id));
    }

    public boolean canShowOnTop() {
        // A null or empty articleIdNew keeps the item off the top.
        return !TextUtils.isEmpty(articleIdNew);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(competitionName);
        dest.writeString(field);
        // Writes the stored field as one byte, not the value computed by isRead().
        dest.writeByte((byte) (isRead ? 1 : 0));
    }
}
