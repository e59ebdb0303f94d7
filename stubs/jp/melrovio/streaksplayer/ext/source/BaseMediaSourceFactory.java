// Stand-in for the STREAKS Player SDK's ext.source.BaseMediaSourceFactory (its media3 fork, vendor AAR): the base
// of the per-format source factories, which keep the DRM provider and load error policy they are given.
package jp.melrovio.streaksplayer.ext.source;

import jp.melrovio.streaksplayer.ext.drm.DrmSessionManagerProvider;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorContext;

public abstract class BaseMediaSourceFactory implements MediaSourceProvider.MediaSourceFactory {
    protected DrmSessionManagerProvider drmSessionManagerProvider;
    protected LoadErrorContext loadErrorHandlingPolicy;

    @Override
    public MediaSourceProvider.MediaSourceFactory setDrmSessionManagerProvider(
            DrmSessionManagerProvider drmSessionManagerProvider) {
        this.drmSessionManagerProvider = drmSessionManagerProvider;
        return this;
    }

    @Override
    public MediaSourceProvider.MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorContext loadErrorHandlingPolicy) {
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        return this;
    }
}
