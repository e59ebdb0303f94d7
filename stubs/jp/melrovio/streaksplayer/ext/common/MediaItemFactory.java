// Stand-in for the STREAKS Player SDK's ext.common.MediaItemFactory (its media3 fork, vendor AAR): the SDK's
// media item, a media3 MediaItem with its URI, MIME type and DRM settings.
package jp.melrovio.streaksplayer.ext.common;

import android.net.Uri;

import androidx.media3.common.MediaItem;

import java.util.UUID;

public class MediaItemFactory {
    public final MediaItem mediaItem;
    public final LocalConfiguration localConfiguration;

    public MediaItemFactory(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        MediaItem.LocalConfiguration media3 = mediaItem.localConfiguration;
        localConfiguration = media3 == null ? null : new LocalConfiguration(media3.uri, media3.mimeType);
    }

    public static MediaItemFactory fromUri(Uri uri) {
        return new MediaItemFactory(MediaItem.fromUri(uri));
    }

    public static MediaItemFactory createMediaItem(Uri uri) {
        return fromUri(uri);
    }

    public static final class LocalConfiguration {
        public final Uri uri;
        public final String mimeType;

        LocalConfiguration(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }
    }

    public static final class Builder {
        private final MediaItem.Builder builder = new MediaItem.Builder();

        public Builder setUri(String uri) {
            builder.setUri(uri);
            return this;
        }

        public Builder setDrmConfiguration(DrmConfiguration drmConfiguration) {
            builder.setDrmConfiguration(drmConfiguration.media3);
            return this;
        }

        public MediaItemFactory build() {
            return new MediaItemFactory(builder.build());
        }
    }

    public static final class DrmConfiguration {
        final MediaItem.DrmConfiguration media3;

        DrmConfiguration(MediaItem.DrmConfiguration media3) {
            this.media3 = media3;
        }

        public static final class Builder {
            private final MediaItem.DrmConfiguration.Builder builder;

            public Builder(UUID scheme) {
                builder = new MediaItem.DrmConfiguration.Builder(scheme);
            }

            public Builder setLicenseUri(String licenseUri) {
                builder.setLicenseUri(licenseUri);
                return this;
            }

            public DrmConfiguration build() {
                return new DrmConfiguration(builder.build());
            }
        }
    }
}
