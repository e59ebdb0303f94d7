/*
 * Models an article record that Gson fills from JSON and that Android passes between components as
 * a Parcelable. The outer Article holds plain fields, category data, media, user, ad and related
 * links. Its nested types hold image variants, video URLs and label/url link pairs, and each has
 * its own Parcel constructor and CREATOR. Every writeToParcel writes fields in the same order its
 * Parcel constructor reads them, so changing one side alone corrupts unparcelling. Lombok @Data
 * generates the accessors, equals, hashCode and toString, and @NoArgsConstructor adds the empty
 * constructor.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Article implements Parcelable {

    private static final long serialVersionUID = -1903170706089216124L;

    /**
     * Android finds this public static CREATOR field by reflection to rebuild Article instances
     * and arrays from a Parcel.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads fields in writeToParcel
            // order.
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    /**
     * Either images or video may be null, so callers use the has* checks rather than dereferencing
     * getImages() directly.
     */
    @Data
    @NoArgsConstructor
    public static class ArticleMedia implements Parcelable {

        private static final long serialVersionUID = 5643278667250680444L;

        public static final Creator<ArticleMedia> CREATOR = new Creator<ArticleMedia>() {
            @Override
            public ArticleMedia createFromParcel(Parcel in) {
                return new ArticleMedia(in);
            }

            @Override
            public ArticleMedia[] newArray(int size) {
                return new ArticleMedia[size];
            }
        };

        private ArticleMediaImage images;

        private ArticleMediaVideo video;

        /**
         * readParcelable needs the nested class's loader to instantiate it, and it returns null
         * where writeParcelable wrote null.
         */
        protected ArticleMedia(Parcel in) {
            images = in.readParcelable(ArticleMediaImage.class.getClassLoader());
            video = in.readParcelable(ArticleMediaVideo.class.getClassLoader());
        }

        /**
         * Guards both levels: an image set carrying only a thumbnail returns false, and so does a
         * missing image set.
         */
        public boolean hasImagesMedium() {
            return getImages() != null && getImages().getMedium() != null;
        }

        /**
         * Same two-level null check as hasImagesMedium, applied to the carousel string.
         */
        public boolean hasImagesCarousel() {
            return getImages() != null && getImages().getCarousel() != null;
        }

        /**
         * Zero means the parcelled form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the class name before the content, or a null marker, which
            // lets the constructor restore a null images or video.
            dest.writeParcelable(images, flags);
            dest.writeParcelable(video, flags);
        }
    }

    @Data
    public static class ArticleMediaImage implements Parcelable {

        private static final long serialVersionUID = 4525406004725594955L;

        public static final Creator<ArticleMediaImage> CREATOR =
                new Creator<ArticleMediaImage>() {
                    @Override
                    public ArticleMediaImage createFromParcel(Parcel in) {
                        return new ArticleMediaImage(in);
                    }

                    @Override
                    public ArticleMediaImage[] newArray(int size) {
                        return new ArticleMediaImage[size];
                    }
                };

        private String thumbnail;

        private String medium;

        private String original;

        private String carousel;

        public ArticleMediaImage() {}

        /**
         * readString restores null for any field written as null, so absent image variants survive
         * the round trip.
         */
        protected ArticleMediaImage(Parcel in) {
            thumbnail = in.readString();
            medium = in.readString();
            original = in.readString();
            carousel = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must stay thumbnail, medium, original, carousel to match the Parcel
            // constructor above.
            dest.writeString(thumbnail);
            dest.writeString(medium);
            dest.writeString(original);
            dest.writeString(carousel);
        }
    }

    @Data
    public static class ArticleMediaVideo implements Parcelable {

        private static final long serialVersionUID = 6622942922628720625L;

        public static final Creator<ArticleMediaVideo> CREATOR =
                new Creator<ArticleMediaVideo>() {
                    @Override
                    public ArticleMediaVideo createFromParcel(Parcel in) {
                        return new ArticleMediaVideo(in);
                    }

                    @Override
                    public ArticleMediaVideo[] newArray(int size) {
                        return new ArticleMediaVideo[size];
                    }
                };

        private ArticleMediaVideoUrl url;

        protected ArticleMediaVideo(Parcel in) {
            // The single nested url object is read with its own class loader, mirroring
            // writeToParcel.
            url = in.readParcelable(ArticleMediaVideoUrl.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as a nested Parcelable, so a null url round-trips as null.
            dest.writeParcelable(url, flags);
        }
    }

    @Data
    public static class ArticleMediaVideoUrl implements Parcelable {

        public static final Creator<ArticleMediaVideoUrl> CREATOR =
                new Creator<ArticleMediaVideoUrl>() {
                    @Override
                    public ArticleMediaVideoUrl createFromParcel(Parcel in) {
                        return new ArticleMediaVideoUrl(in);
                    }

                    @Override
                    public ArticleMediaVideoUrl[] newArray(int size) {
                        return new ArticleMediaVideoUrl[size];
                    }
                };

        private String sd;
        private String hd;

        protected ArticleMediaVideoUrl(Parcel in) {
            sd = in.readString();
            hd = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sd);
            dest.writeString(hd);
        }
    }

    @Data
    public static class ArticleRelatedLinks implements Parcelable {

        public static final Creator<ArticleRelatedLinks> CREATOR =
                new Creator<ArticleRelatedLinks>() {
                    @Override
                    public ArticleRelatedLinks createFromParcel(Parcel in) {
                        return new ArticleRelatedLinks(in);
                    }

                    @Override
                    public ArticleRelatedLinks[] newArray(int size) {
                        return new ArticleRelatedLinks[size];
                    }
                };

        private String label;
        private String url;

        /**
         * Reads label before url, matching writeToParcel; swapping either side would exchange the
         * two values.
         */
        protected ArticleRelatedLinks(Parcel in) {
            label = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeString(url);
        }
    }

    /**
     * Lowercase constant names let Gson's default name-based enum mapping match the JSON strings
     * directly.
     */
    public enum ArticleVideoType {
        youtube, facebook, brightcove
    }

    /**
     * The Parcel code stores this enum by name(), so renaming a constant also breaks unparcelling
     * of values written under the old name.
     */
    public enum ArticleMediaType {
        image, video
    }

    private long id;

    /**
     * Maps the snake_case JSON key onto the camelCase field; the other annotated fields follow the
     * same pattern.
     */
    @SerializedName("display_date")
    private String displayDate;

    private String date;

    private String title;

    private String description;

    private String body;

    @SerializedName("is_show_image")
    private boolean isShowImage;

    @SerializedName("another_categories")
    private AnotherCategory anotherCategory;

    private Category category;

    /**
     * Kept separate from the single category field; getCategoryLabel reads only this array.
     */
    private Category[] categories;

    private String url;

    @SerializedName("is_recommend")
    private boolean isRecommend;

    @SerializedName("media_type")
    private ArticleMediaType mediaType;

    private ArticleMedia media;

    private User user;

    private AdWrapper ad;

    @SerializedName("is_direct_link")
    private boolean isDirectLink;

    @SerializedName("related_links")
    private ArticleRelatedLinks[] relatedLinks;

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Article(Parcel in) {
        id = in.readLong();
        displayDate = in.readString();
        date = in.readString();
        title = in.readString();
        description = in.readString();
        body = in.readString();
        // Booleans travel as one byte, and any nonzero value reads back as true.
        isShowImage = in.readByte() != 0;
        anotherCategory = in.readParcelable(AnotherCategory.class.getClassLoader());
        category = in.readParcelable(Category.class.getClassLoader());
        // createTypedArray returns null when the writer wrote a null array, preserving the
        // difference between null and empty.
        categories = in.createTypedArray(Category.CREATOR);
        url = in.readString();
        isRecommend = in.readByte() != 0;
        // The enum is stored as its name string, with null kept as null; valueOf throws
        // IllegalArgumentException if the string matches no constant.
        final String mediaTypeName = in.readString();
        mediaType = mediaTypeName == null ? null : ArticleMediaType.valueOf(mediaTypeName);
        media = in.readParcelable(ArticleMedia.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        ad = in.readParcelable(AdWrapper.class.getClassLoader());
        isDirectLink = in.readByte() != 0;
        relatedLinks = in.createTypedArray(ArticleRelatedLinks.CREATOR);
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(displayDate);
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(body);
        dest.writeByte((byte) (isShowImage ? 1 : 0));
        dest.writeParcelable(anotherCategory, flags);
        dest.writeParcelable(category, flags);
        dest.writeTypedArray(categories, flags);
        dest.writeString(url);
        dest.writeByte((byte) (isRecommend ? 1 : 0));
        // Writes null instead of calling name() on a missing media type, and the constructor's
        // null check reverses this.
        dest.writeString(mediaType == null ? null : mediaType.name());
        dest.writeParcelable(media, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(ad, flags);
        dest.writeByte((byte) (isDirectLink ? 1 : 0));
        dest.writeTypedArray(relatedLinks, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses only the first element: with categories [A, B] it returns A's label, and it returns
     * null for a null or empty array without consulting the category field.
     */
    public String getCategoryLabel() {
        if (categories != null && categories.length > 0) {
            return categories[0].getLabel();
        }
        return null;
    }

    /**
     * Returns false when anotherCategory is absent; otherwise the answer comes from
     * AnotherCategory.hasArea.
     */
    public boolean hasAnotherCategoryArea() {
        return anotherCategory != null && anotherCategory.hasArea();
    }
}
