/*
 * Holds one article as read from JSON by Gson, with nested types for its images, video URLs and
 * related links, and lets the whole tree be passed between Android components as a Parcelable.
 * @SerializedName maps the snake_case JSON keys onto the Java fields, and Lombok's @Data supplies
 * the getters the helper methods call. Each class writes its fields in a fixed order in
 * writeToParcel, and its Parcel constructor must read them back in exactly that order. Transient
 * fields come neither from JSON nor from a parcel.
 */
package jp.co.garriren.fenberex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The type Article.
 */
@Data
public class Article implements Parcelable {

    public static final long serialVersionUID = -1903170706089216124L;

    /**
     * Constant names are lowercase so that Gson can match the JSON strings by name, and so that
     * name() and valueOf() in the parcel code round-trip the same text.
     */
    public enum ArticleMediaType {
        image, video
    }

    public enum ArticleVideoType {
        youtube, facebook, brightcove
    }

    /**
     * flag to check whether the GA is sent or not
     */
    public transient boolean isSentGA = false;

    /**
     * Not parcelled either; the field initializer runs in the Parcel constructor too, so an
     * unparcelled Article is back to true.
     */
    public transient boolean isflagReadmore = true;

    /**
     * Set by app code only; it is neither in the JSON nor in the parcel, so it reads 0 after
     * unparcelling.
     */
    public transient int type;

    public long id;

    @SerializedName("display_date")
    public String displayDate;

    public String date;

    public String title;

    public String description;

    public String body;

    @SerializedName("is_show_image")
    public boolean isShowImage;

    /**
     * The JSON key is plural, but it maps to a single object, which hasAnotherCategoryArea checks.
     */
    @SerializedName("another_categories")
    public AnotherCategory anotherCategory;

    public Category category;

    /**
     * Only the first element is used for the label; the separate category field is not consulted
     * there.
     */
    public Category[] categories;

    public String url;

    @SerializedName("is_recommend")
    public boolean isRecommend;

    @SerializedName("media_type")
    public ArticleMediaType mediaType;

    public ArticleMedia media;

    public User user;

    public AdWrapper ad;

    @SerializedName("is_direct_link")
    public boolean isDirectLink;

    @SerializedName("related_links")
    public ArticleRelatedLinks[] relatedLinks;

    /**
     * Get category label string.
     *
     * @return the string
     */
    public String getCategoryLabel() {
        // Null is returned both when categories is null and when it is empty; for example, a
        // zero-length array skips the branch and yields null.
        String label = null;
        if (categories != null && categories.length > 0) {
            label = categories[0].getLabel();
        }
        return label;
    }

    /**
     * Has another category area boolean.
     *
     * @return the boolean
     */
    public boolean hasAnotherCategoryArea() {
        // The null check comes first, so an article without this object reports false instead of
        // throwing.
        return anotherCategory != null && anotherCategory.hasArea();
    }

    /**
     * The type Article media.
     */
    @Data
    public static class ArticleMedia implements Parcelable {

        public static final long serialVersionUID = 5643278667250680444L;

        public ArticleMediaImage images;

        public ArticleMediaVideo video;

        /**
         * Has images medium boolean.
         *
         * @return the boolean
         */
        public boolean hasImagesMedium() {
            // Both steps are null checks only, so an empty medium string still counts as present.
            return getImages() != null && getImages().getMedium() != null;
        }

        /**
         * Has images carousel boolean.
         *
         * @return the boolean
         */
        public boolean hasImagesCarousel() {
            return getImages() != null && getImages().getCarousel() != null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // writeParcelable records the class name before the contents, which lets a null images
            // or video round-trip as null.
            dest.writeParcelable(this.images, flags);
            dest.writeParcelable(this.video, flags);

        }

        /**
         * Instantiates a new Article media.
         */
        public ArticleMedia() {
        }

        /**
         * Instantiates a new Article media.
         *
         * @param in the in
         */
        public ArticleMedia(final Parcel in) {
            // The class loader is passed so that the nested class named in the parcel can be
            // resolved while reading.
            this.images = in.readParcelable(ArticleMediaImage.class.getClassLoader());
            this.video = in.readParcelable(ArticleMediaVideo.class.getClassLoader());

        }

        /**
         * The constant CREATOR.
         */
        public static final Parcelable.Creator<ArticleMedia> CREATOR = new Parcelable.Creator<ArticleMedia>() {
            @Override
            public ArticleMedia createFromParcel(final Parcel source) {
                return new ArticleMedia(source);
            }

            @Override
            public ArticleMedia[] newArray(final int size) {
                return new ArticleMedia[size];
            }
        };
    }

    /**
     * The type Article media video.
     */
    @Data
    public static class ArticleMediaVideo implements Parcelable {

        public static final long serialVersionUID = 6622942922628720625L;

        public ArticleMediaVideoUrl url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The URL object is the only field, so the constructor below reads exactly one
            // Parcelable back.
            dest.writeParcelable(this.url, flags);

        }

        /**
         * Instantiates a new Article media video.
         *
         * @param in the in
         */
        public ArticleMediaVideo(final Parcel in) {
            this.url = in.readParcelable(ArticleMediaVideoUrl.class.getClassLoader());

        }

        /**
         * The constant CREATOR.
         */
        public static final Parcelable.Creator<ArticleMediaVideo> CREATOR = new Parcelable.Creator<ArticleMediaVideo>() {
            @Override
            public ArticleMediaVideo createFromParcel(final Parcel source) {
                return new ArticleMediaVideo(source);
            }

            @Override
            public ArticleMediaVideo[] newArray(final int size) {
                return new ArticleMediaVideo[size];
            }
        };
    }

    /**
     * The type Article media video url.
     */
    @Data
    public static class ArticleMediaVideoUrl implements Parcelable {
        public String sd;

        public String hd;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // sd is written before hd; the Parcel constructor relies on the same order.
            dest.writeString(this.sd);
            dest.writeString(this.hd);

        }

        /**
         * Instantiates a new Article media video url.
         *
         * @param in the in
         */
        public ArticleMediaVideoUrl(final Parcel in) {
            this.sd = in.readString();
            this.hd = in.readString();

        }

        /**
         * The constant CREATOR.
         */
        public static final Parcelable.Creator<ArticleMediaVideoUrl> CREATOR = new Parcelable.Creator<ArticleMediaVideoUrl>() {
            @Override
            public ArticleMediaVideoUrl createFromParcel(final Parcel source) {
                return new ArticleMediaVideoUrl(source);
            }

            @Override
            public ArticleMediaVideoUrl[] newArray(final int size) {
                return new ArticleMediaVideoUrl[size];
            }
        };
    }

    /**
     * The type Article media image.
     */
    @Data
    public static class ArticleMediaImage implements Parcelable {

        public static final long serialVersionUID = 4525406004725594955L;

        public String thumbnail;

        public String medium;

        public String original;

        public String carousel;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // All four fields are strings, so a change in this order that is not mirrored in the
            // constructor would not fail. The URLs would silently land in the wrong fields.
            dest.writeString(this.thumbnail);
            dest.writeString(this.medium);
            dest.writeString(this.original);
            dest.writeString(this.carousel);

        }

        /**
         * Instantiates a new Article media image.
         */
        public ArticleMediaImage() {
        }

        /**
         * Instantiates a new Article media image.
         *
         * @param in the in
         */
        public ArticleMediaImage(final Parcel in) {
            // Reads in the same order as writeToParcel writes: thumbnail, medium, original,
            // carousel.
            this.thumbnail = in.readString();
            this.medium = in.readString();
            this.original = in.readString();
            this.carousel = in.readString();

        }

        /**
         * The constant CREATOR.
         */
        public static final Parcelable.Creator<ArticleMediaImage> CREATOR = new Parcelable.Creator<ArticleMediaImage>() {
            @Override
            public ArticleMediaImage createFromParcel(final Parcel source) {
                return new ArticleMediaImage(source);
            }

            @Override
            public ArticleMediaImage[] newArray(final int size) {
                return new ArticleMediaImage[size];
            }
        };

    }

    /**
     * The type Article related links.
     */
    @Data
    public static class ArticleRelatedLinks implements Parcelable
    {
        public String label;

        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Label goes before url, matching the reads in the constructor below.
            dest.writeString(this.label);
            dest.writeString(this.url);

        }

        /**
         * Instantiates a new Related links.
         *
         * @param in the in
         */
        public ArticleRelatedLinks(final Parcel in) {
            this.label = in.readString();
            this.url = in.readString();

        }

        /**
         * The constant CREATOR.
         */
        public static final Creator<ArticleRelatedLinks> CREATOR = new Creator<ArticleRelatedLinks>() {
            @Override
            public ArticleRelatedLinks createFromParcel(final Parcel source) {
                return new ArticleRelatedLinks(source);
            }

            @Override
            public ArticleRelatedLinks[] newArray(final int size) {
                return new ArticleRelatedLinks[size];
            }
        };
    }

    /**
     * Instantiates a new Article.
     */
    public Article() {
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The sequence of writes here is the parcel layout, and the Parcel constructor reads it
        // back step by step. Adding, removing or reordering a field means changing both methods
        // together.
        dest.writeLong(this.id);
        dest.writeString(this.displayDate);
        dest.writeString(this.date);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.body);
        // A Parcel has no plain boolean writer here, so flags go out as 1 or 0 bytes and are read
        // back as nonzero tests.
        dest.writeByte(this.isShowImage ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.anotherCategory, flags);
        dest.writeParcelable(this.category, flags);
        // writeTypedArray writes only the element contents, not their class, so the reader must
        // name Category.CREATOR. A null array is read back as null.
        dest.writeTypedArray(this.categories, flags);
        dest.writeString(this.url);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        // The enum travels as its constant name, or as a null string when unset. For example,
        // video is written as "video" and restored with valueOf.
        dest.writeString(this.mediaType == null ? null : this.mediaType.name());
        dest.writeParcelable(this.media, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.ad, flags);
        dest.writeByte(this.isDirectLink ? (byte) 1 : (byte) 0);
        dest.writeTypedArray(this.relatedLinks, flags);

    }

    /**
     * Instantiates a new Article.
     *
     * @param in the in
     */
    public Article(final Parcel in) {
        // Each read mirrors the write at the same position in writeToParcel; the transient fields
        // are left at their initializer values.
        this.id = in.readLong();
        this.displayDate = in.readString();
        this.date = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.body = in.readString();
        this.isShowImage = in.readByte() != 0;
        this.anotherCategory = in.readParcelable(AnotherCategory.class.getClassLoader());
        this.category = in.readParcelable(Category.class.getClassLoader());
        this.categories = in.createTypedArray(Category.CREATOR);
        this.url = in.readString();
        this.isRecommend = in.readByte() != 0;
        final String mediaTypeName = in.readString();
        // A null string restores a null mediaType; any other value must equal a constant name,
        // otherwise valueOf throws IllegalArgumentException.
        this.mediaType = mediaTypeName == null ? null : ArticleMediaType.valueOf(mediaTypeName);
        this.media = in.readParcelable(ArticleMedia.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.ad = in.readParcelable(AdWrapper.class.getClassLoader());
        this.isDirectLink = in.readByte() != 0;
        // Uses the nested class's CREATOR, matching the writeTypedArray call that wrote the
        // related links.
        this.relatedLinks = in.createTypedArray(ArticleRelatedLinks.CREATOR);

    }

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(final Parcel source) {
            // Delegates to the Parcel constructor, so the read order stays defined in one place.
            return new Article(source);
        }

        @Override
        public Article[] newArray(final int size) {
            // Used when an array of Articles is read from a parcel; the slots start as null and
            // are filled by the caller.
            return new Article[size];
        }
    };
}
