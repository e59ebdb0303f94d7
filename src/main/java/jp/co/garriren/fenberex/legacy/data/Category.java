/*
 * Category model built in three ways: by Gson from JSON, where several fields are renamed through
 * SerializedName; by getTop for the fixed home entry; or from a Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order. Equality is hand-written on id, label, slug and
 * title, and hashing on id and slug, so equal objects always share a hash.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

public class Category implements Parcelable {

    public static final String HOME_SLUG = "initialize";
    public static final String SENBATSU_SLUG = "senbatsu";
    public static final String VK_SLUG = "vk";
    public static final String BIG6TV = "big6tv";
    public static final String HARUKO_SLUG = "haruko";
    public static final String TOP_SLUG = "top";
    public static final String HIGH_SCHOOL_SOCCER_SLUG = "highschool_soccer";
    public static final String INHIGHTV_SLUG = "inhightv";
    public static final String VIEWTYPE_NEW = "";
    private static final int MAIN_CATEGORY_ID = 0;
    private static final long serialVersionUID = 3538556060120627387L;
    @Getter
    @Setter
    private long id;
    @Getter
    @Setter
    private String label;
    @Getter
    @Setter
    private String title;
    @Getter
    @Setter
    private String slug;
    @Getter
    @Setter
    @SerializedName("title_img")
    private String titleImage;
    @Getter
    @Setter
    private String remark;
    @Getter
    @Setter
    private String sponsor;
    @Getter
    @Setter
    @SerializedName("is_interest")
    private boolean isInterest = false;
    @Getter
    @Setter
    @SerializedName("icon_android")
    private String iconUrl;

    /**
     * No-argument constructor; getTop uses it and then assigns each field itself.
     */
    public Category() {

    }

    public Category(long id, String label, String slug) {
        this.id = id;
        this.label = label;
        this.slug = slug;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. isInterest travels as one byte,
     * where any non-zero value means true.
     */
    protected Category(Parcel in) {
        id = in.readLong();
        label = in.readString();
        title = in.readString();
        slug = in.readString();
        titleImage = in.readString();
        remark = in.readString();
        sponsor = in.readString();
        isInterest = in.readByte() != 0;
        iconUrl = in.readString();
    }

    public boolean isInterest() {
        return isInterest;
    }

    public void setInterest(boolean interest) {
        isInterest = interest;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Gets a brand new top-category
     */
    public static Category getTop() {
        Category category = new Category();
        category.setId(0);
        // Label and title are both " TOP " with a leading and a trailing space. The id is 0 and
        // the slug is HOME_SLUG, so this entry is matched by slug rather than by text.
        category.label = " TOP ";
        category.title = " TOP ";
        category.slug = HOME_SLUG;
        return category;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(titleImage);
        dest.writeString(remark);
        dest.writeString(sponsor);
        dest.writeByte((byte) (isInterest ? 1 : 0));
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds id and the slug's hash, then truncates the sum to int; a null slug counts as 0. For
     * example, id 5 with a null slug hashes to 5.
     */
    @Override
    public int hashCode() {
        return (int) (id + (slug == null ? 0 : slug.hashCode()));
    }

    @Override
    public boolean equals(Object obj) {
        // A different class or null is never equal. The identity check comes after the cast, so
        // the same instance still returns true.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        final Category other = (Category) obj;

        if (this == obj) {
            return true;
        }

        // Label, slug and title must be non-null on the other object. Two distinct categories
        // whose title is null therefore compare unequal, even when all their other fields match.
        final boolean hasSameId = other.getId() == id;
        final boolean hasSameLabel = other.getLabel() != null && other.getLabel().equals(label);
        final boolean hasSameSlug = other.getSlug() != null && other.getSlug().equals(slug);
        final boolean hasSameTitle = other.getTitle() != null && other.getTitle().equals(title);

        return hasSameId && hasSameLabel && hasSameTitle && hasSameSlug;
    }

    /**
     * Returns title when it is non-empty, and falls back to label when title is null or "".
     */
    public String getDisplayText() {
        if (TextUtils.isEmpty(title)) {
            return label;
        } else {
            return title;
        }
    }

    @Override
    public String toString() {
        // Formats as "id - label - slug". For getTop this gives "0 -  TOP  - initialize", with the
        // spaces from the padded label.
        return String.format("%s - %s - %s", id, label, slug);
    }

    /**
     * Rebuilds categories through the Parcel constructor, so it depends on the write order above.
     */
    public static final Parcelable.Creator<Category> CREATOR =
            new Parcelable.Creator<Category>() {
                @Override
                public Category createFromParcel(Parcel in) {
                    return new Category(in);
                }

                @Override
                public Category[] newArray(int size) {
                    return new Category[size];
                }
            };
}
