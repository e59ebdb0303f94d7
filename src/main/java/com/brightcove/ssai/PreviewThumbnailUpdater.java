package com.brightcove.ssai;

import android.net.Uri;
import android.text.TextUtils;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.ssai.ThumbnailURL;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.captioning.PreviewThumbnailFormat;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.functional.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Inserts metadata for preview thumbnails into the {@link Video} object.
 *
 * The thumbnail metadata is stored in {@link Video#getProperties()} with the key "previewThumbnailSources".
 *
 * If the {@link Video} already has preview thumbnails, they are overwritten.
 *
 * @see PreviewThumbnailFormat
 */
class PreviewThumbnailUpdater {

    private SSAIThumbnailMapper ssaiThumbnailMapper = new SSAIThumbnailMapper();

    /**
     * Inserts/Overwrites preview thumbnail metadata into the {@link Video} object.
     *
     * @param video The video to which the thumbnails are added in its metadata. Cannot be null
     * @param adManifest The VMAP object containing preview thumbnail information. Cannot be null
     */
    public void update(Video video, VMAP adManifest) {
        Objects.requireNonNull(video, "Video cannot be null");
        Objects.requireNonNull(adManifest, "VMAP cannot be null");

        Extensions extensions = adManifest.getExtensions();
        List<ThumbnailURL> previewThumbnails;
        // A missing extensions block or thumbnail list yields an empty list, so the property is
        // still written and replaces any earlier thumbnails.
        if (extensions != null && extensions.getThumbnailURLList() != null) {
            previewThumbnails = extensions.getThumbnailURLList();
        } else {
            previewThumbnails = Collections.emptyList();
        }
        List<PreviewThumbnailFormat> previewThumbnailSources = new ArrayList<>();
        for (ThumbnailURL thumbnailURL : previewThumbnails) {
            PreviewThumbnailFormat thumbnailMetadata = ssaiThumbnailMapper.apply(thumbnailURL);
            // A reference check against the EMPTY sentinel drops entries whose URL is null or
            // empty.
            if (PreviewThumbnailFormat.EMPTY != thumbnailMetadata) {
                previewThumbnailSources.add(thumbnailMetadata);
            }
        }

        // Always overwrites the key, even with an empty list.
        video.getProperties().put("previewThumbnailSources", previewThumbnailSources);
    }

    /**
     * Maps {@link ThumbnailURL} object to {@link PreviewThumbnailFormat} object that can be directly used with {@link Video#getProperties()}
     */
    private static class SSAIThumbnailMapper implements Function<ThumbnailURL, PreviewThumbnailFormat> {
        @Override
        public PreviewThumbnailFormat apply(ThumbnailURL thumbnailURL) {
            // A null entry in the thumbnail list throws here and aborts the whole update.
            Objects.requireNonNull(thumbnailURL, "ThumbnailURL cannot be null");

            String url = thumbnailURL.getUrl();
            if (TextUtils.isEmpty(url)) {
                return PreviewThumbnailFormat.EMPTY;
            }

            return new PreviewThumbnailFormat(
                    Uri.parse(url),
                    thumbnailURL.getWidth(),
                    thumbnailURL.getHeight(),
                    thumbnailURL.getBandwidth());
        }
    }
}
