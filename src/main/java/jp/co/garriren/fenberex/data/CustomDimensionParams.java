/*
 * Carries content type, media and category for an analytics screen view and writes the non-empty
 * ones onto a ScreenViewBuilder as custom dimensions 1, 2 and 3. Instances come from fromJson,
 * which reads a JSON object, or from getBuffer, which on the main thread refills one shared static
 * instance instead of making a new one.
 */
package jp.co.garriren.fenberex.data;

import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode
public class CustomDimensionParams {

    public static final int CUSTOM_DIMENSION_CONTENT_TYPE = 1;
    public static final int CUSTOM_DIMENSION_MEDIA = 2;
    public static final int CUSTOM_DIMENSION_CATEGORY = 3;

    public String contentType;
    public String media;
    public String category;

    /**
     * Every getBuffer call on the main thread shares this instance, so a later call overwrites the
     * values that an earlier caller still holds.
     */
    public static CustomDimensionParams buffer;

    public static CustomDimensionParams getBuffer(String category) {
        return getBuffer("", "", category);
    }

    public static CustomDimensionParams getBuffer(String contentType, String media, String category) {
        // Off the main thread a new instance is returned, so background callers never touch the
        // shared buffer.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return new CustomDimensionParams().setParams(contentType, media, category);
        }

        if (buffer == null) buffer = new CustomDimensionParams();

        return buffer.setParams(contentType, media, category);
    }

    private CustomDimensionParams setParams(String contentType, String media, String category) {
        setContentType(contentType);
        setMedia(media);
        setCategory(category);

        return this;
    }

    public static CustomDimensionParams fromJson(JsonObject jsonObject) {
        if (jsonObject == null) return null;

        JsonElement elementContentType = jsonObject.get("content_type");
        // A missing key or a JSON null becomes an empty string, which setCustomDimension skips.
        // The media value comes from the provider key.
        String contentType = (elementContentType != null && !elementContentType.isJsonNull()) ? elementContentType.getAsString() : "";

        JsonElement elementMedia = jsonObject.get("provider");
        String media = (elementMedia != null && !elementMedia.isJsonNull()) ? elementMedia.getAsString() : "";

        JsonElement elementCategory = jsonObject.get("category");
        String category = (elementCategory != null && !elementCategory.isJsonNull()) ? elementCategory.getAsString() : "";

        return new CustomDimensionParams().setParams(contentType, media, category);
    }

    public HitBuilders.ScreenViewBuilder setCustomDimension(HitBuilders.ScreenViewBuilder screenViewBuilder) {
        // For example, contentType video with empty media and category sets only dimension 1. The
        // same builder is returned so calls can be chained.
        if (!TextUtils.isEmpty(contentType)) {
            screenViewBuilder.setCustomDimension(CUSTOM_DIMENSION_CONTENT_TYPE, getContentType());
        }
        if (!TextUtils.isEmpty(media)) {
            screenViewBuilder.setCustomDimension(CUSTOM_DIMENSION_MEDIA, getMedia());
        }
        if (!TextUtils.isEmpty(category)) {
            screenViewBuilder.setCustomDimension(CUSTOM_DIMENSION_CATEGORY, getCategory());
        }
        return screenViewBuilder;
    }
}
