// Stand-in for the STREAKS Player SDK's ext.drm.DrmSessionManagerProvider (its media3 fork, vendor AAR): what
// gives a source its DRM sessions. Decryption is not rebuilt.
package jp.melrovio.streaksplayer.ext.drm;

public interface DrmSessionManagerProvider {
}
