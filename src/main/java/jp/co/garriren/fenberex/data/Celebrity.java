/*
 * Describes one followable entry, a team or a player, that Gson fills from JSON, a list shows as a
 * row, and Android passes between components as a Parcel. Read state is worked out, not stored:
 * isRead() compares articleIdNew with the id saved in Prefs, and compareTo puts entries with newer
 * article ids first. The content and data fields hold nested lists of the same class.
 */
package jp.co.garriren.fenberex.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenberex.R;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import data.local.pref.store.Prefs;

import ui.recycler.item.ListItem;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Data holder definition
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class Celebrity implements Serializable, Parcelable, ListItem, Comparable<Celebrity> {

    /**
     * These are the values of type: 0 selects the group placeholder in getDrawableId, and any
     * other value, such as 1, selects the player placeholder.
     */
    public static final byte TEAM_TYPE = 0;
    public static final byte PLAYER_TYPE = 1;

    @SerializedName("id")
    public String id;

    /**
     * Unless JSON or a Parcel sets it, each instance gets a random query suffix, so Lombok's
     * equals and hashCode, built over every field, usually differ between two instances made by
     * the constructors.
     */
    @SerializedName("image_url")
    public String avatar = "https://picsum.photos/200?random=" + new Random().nextInt();

    @SerializedName("name")
    public String name = "John";
    public String field;

    public boolean isRead = true;

    @SerializedName("is_followed")
    public boolean isFollow;

    @SerializedName("type")
    public byte type;

    @SerializedName("text")
    public String text = "福岡ソフトバンクホークス";

    @SerializedName("competition_name")
    public String competitionName;

    @SerializedName("content")
    public List<Celebrity> content;

    @SerializedName("data")
    public List<Celebrity> data;

    @SerializedName("article_id_new")
    public String articleIdNew;

    public Celebrity(boolean isFollow) {
        this.isFollow = isFollow;
    }
    public Celebrity(String name, String field, boolean isReaded) {
        this.name = name;
        this.field = field;
        this.isRead = isReaded;
    }

    public int getDrawableId() {
        return (getType() == TEAM_TYPE) ? R.drawable.image_group_placeholder : R.drawable.image_player_placeholder;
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

    /**
     * Reads the fields in the same order writeToParcel writes them. Fields it skips, such as type,
     * text, isFollow and articleIdNew, keep their initial values, so isRead() returns true for an
     * unparceled entry.
     */
    public Celebrity(Parcel in) {
        id = in.readString();
        avatar = in.readString();
        name = in.readString();
        field = in.readString();
        competitionName = in.readString();
        isRead = in.readByte() != 0;
    }

    /**
     * Lombok skips its own getter for the isRead field because this method exists. With no new
     * article id the entry counts as read. Otherwise it is read only when Prefs holds the same id
     * for this entry: articleIdNew 42 with 42 stored is read, and 41 or nothing stored is unread.
     */
    public boolean isRead() {
        return articleIdNew == null || articleIdNew.equals(Prefs.getReadIds().get(id));
    }

    public boolean canShowOnTop() {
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
        dest.writeString(field);
        dest.writeString(competitionName);
        dest.writeByte((byte) (isRead ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Celebrity> CREATOR = new Parcelable.Creator<Celebrity>() {
        @Override
        public Celebrity createFromParcel(Parcel in) {
            return new Celebrity(in);
        }

        @Override
        public Celebrity[] newArray(int size) {
            return new Celebrity[size];
        }
    };

    /**
     * Sorts by articleIdNew in descending string order, so "b" comes before "a". Items with a null
     * id come after those with one, and two null ids compare as equal.
     */
    @Override
    public int compareTo(Celebrity o) {
        if (getArticleIdNew() != null && o.getArticleIdNew() != null) {
            return o.getArticleIdNew().compareTo(getArticleIdNew());
        }
        if (getArticleIdNew() != null) {
            return -1;
        }
        if (o.getArticleIdNew() != null) {
            return 1;
        }

        return 0;
    }
}
