/*
 * Holds three analytics values (content type, media and category) and writes the non-empty ones
 * into a ScreenViewBuilder as custom dimensions 1, 2 and 3. Instances come from the getBuffer
 * factories or from a JSON object through fromJson, where the "provider" key supplies media.
 * Lombok @Data generates the getters and setters used here.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lombok.Data;

@Data
public class CustomDimensionParams {
    private static final int CUSTOM_DIMENSION_CONTENT_TYPE = 1;
    private static final int CUSTOM_DIMENSION_MEDIA = 2;
    private static final int CUSTOM_DIMENSION_CATEGORY = 3;

    // Local Memory
    private static CustomDimensionParams buffer;

    private String contentType, media, category;

    /**
     * Category-only factory. Content type and media are empty, so setCustomDimension writes only
     * dimension 3, and only if the category is not empty.
     */
    public static CustomDimensionParams getBuffer(String category) {
        return getBuffer("", "", category);
    }

    public static CustomDimensionParams getBuffer(String contentType, String media, String category) {
        return new CustomDimensionParams().setParams(contentType, media, category);
    }

    /**
     * Null or empty values are skipped. For example, ("article", "", "sports") sets dimensions 1
     * and 3. The same builder is returned so calls can be chained.
     */
    public ScreenViewBuilder setCustomDimension(ScreenViewBuilder screenViewBuilder) {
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

    private CustomDimensionParams setParams(String contentType, String media, String category) {
        this.setContentType(contentType);
        this.setMedia(media);
        this.setCategory(category);
        return this;
    }

    /**
     * Null params give null. Missing keys and JSON nulls become "", which setCustomDimension later
     * skips.
     */
    @Nullable
    public static CustomDimensionParams fromJson(final JsonObject params) {
        if (params == null) return null;
        JsonElement buffer;
        // 文字列でcontent_typeの値が返ってくるので、文字列で設定
        buffer = params.get("content_type");
        String contentType = (buffer != null && !buffer.isJsonNull()) ? buffer.getAsString() : "";
        buffer = params.get("provider");
        String media = (buffer != null && !buffer.isJsonNull()) ? buffer.getAsString() : "";
        buffer = params.get("category");
        String category = (buffer != null && !buffer.isJsonNull()) ? buffer.getAsString() : "";
        return new CustomDimensionParams().setParams(contentType, media, category);
    }
}
