/*
 * Describes a category by id, label, slug and title, plus display extras, and moves it through a
 * Parcel field by field. getTop builds the fixed top entry and getDisplayText picks the text to
 * show. equals and hashCode let categories be compared and used as keys in hash collections.
 */
package jp.co.garriren.fenberex.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Category object
 */

public class Category implements Parcelable {

    public static final long serialVersionUID = 3538556060120627387L;
    public static final String BIG6TV = "big6tv";
    public static final String INHIGHTV_SLUG = "inhightv";
    public static final String HOME_SLUG = "initialize";
    public static final String TOP_SLUG = "top";
    public static final String VK_SLUG = "vk";
    public static final String VIEWTYPE_NEW = "";
    public static final int MAIN_CATEGORY_ID = 0;

    public long id;
    public String label;
    public String slug;
    public String title;
    @SerializedName("title_img")
    public String titleImage;
    public String remark;
    public String sponsor;
    @SerializedName("is_interest")
    public boolean isInterest = false;
    @SerializedName("icon_android")
    public String iconUrl;

    public Category() {
    }

    /**
     * Leaves title, titleImage, remark, sponsor and iconUrl null and isInterest false.
     */
    public Category(long id, String label, String slug) {
        this.id = id;
        this.label = label;
        this.slug = slug;
    }

    /**
     * Reads fields in the order writeToParcel writes them: id, label, title, slug, titleImage,
     * remark, sponsor, the interest byte, then iconUrl. Title comes before slug here, unlike in
     * the three-argument constructor, so any new field must go in the same position on both sides.
     */
    public Category(Parcel parcel) {
        this.id = parcel.readLong();

        this.label = parcel.readString();
        this.title = parcel.readString();
        this.slug = parcel.readString();
        this.titleImage = parcel.readString();
        this.remark = parcel.readString();
        this.sponsor = parcel.readString();
        this.isInterest = parcel.readByte() != 0;
        this.iconUrl = parcel.readString();
    }

    /**
     * Builds the fixed top entry: id 0, label and title " TOP " with surrounding spaces, and slug
     * "initialize" from HOME_SLUG rather than TOP_SLUG.
     */
    public static Category getTop() {
        Category category = new Category();
        category.setId(MAIN_CATEGORY_ID);
        category.setLabel(" TOP ");
        category.setTitle(" TOP ");
        category.setSlug(HOME_SLUG);
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);

        dest.writeString(this.label);
        dest.writeString(this.title);
        dest.writeString(this.slug);
        dest.writeString(this.titleImage);
        dest.writeString(this.remark);
        dest.writeString(this.sponsor);
        // The flag is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (this.isInterest ? 1 : 0));
        dest.writeString(this.iconUrl);
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public String getRemark() {
        return remark;
    }

    public String getSponsor() {
        return sponsor;
    }

    public boolean isInterest() {
        return isInterest;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setSlug(final String slug) {
        this.slug = slug;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTitleImage(final String titleImage) {
        this.titleImage = titleImage;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setSponsor(final String sponsor) {
        this.sponsor = sponsor;
    }

    public void setInterest(final boolean isInterest) {
        this.isInterest = isInterest;
    }

    public String getDisplayText() {
        // Falls back to label when title is null or empty; for example, title "" with label "News"
        // gives "News".
        return TextUtils.isEmpty(title) ? label : title;
    }


    @Override
    public String toString() {
        // Gives "3 - News - news" for id 3, label News and slug news; the title is not shown.
        return String.format("%s - %s - %s", id, label, slug);
    }

    @Override
    public int hashCode() {
        // Adds id to the slug hash and narrows to int; e.g. id 5 with slug hash 100 gives 105.
        // A null slug adds 0.
        return (int) (this.id + (slug == null ? 0 : slug.hashCode()));
    }

    @Override
    public boolean equals(Object obj) {
        // The class check is exact, so an instance of a subclass never equals a Category.
        if (obj != null && obj.getClass() == Category.class) {
            if (this == obj) {
                return true;
            } else {
                Category cate = (Category) obj;

                boolean isIdEquals = cate.getId() == id;
                // Each string match needs the other object's value to be non-null, so two
                // categories that both lack a label, title or slug compare unequal.
                boolean isLabelEquals = cate.getLabel() != null && cate.getLabel().equals(label);
                boolean isTitleEquals = cate.getTitle() != null && cate.getTitle().equals(title);
                boolean isSlugEquals = cate.getSlug() != null && cate.getSlug().equals(slug);

                // hashCode uses only id and slug, and equals also requires both of them to match,
                // so equal categories share a hash.
                return isIdEquals && isLabelEquals && isTitleEquals && isSlugEquals;
            }
        }
        return false;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
