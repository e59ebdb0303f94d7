// Stand-in for the STREAKS Player SDK's ext.hls.HlsManifest (its media3 fork, vendor AAR): the manifest of an
// HLS window, its multivariant playlist and the media playlist being played.
package jp.melrovio.streaksplayer.ext.hls;

import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;

import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;

public final class HlsManifest {
    public final HlsMultivariantPlaylist multivariantPlaylist;
    public final HlsMediaPlaylist mediaPlaylist;

    public HlsManifest(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist mediaPlaylist) {
        this.multivariantPlaylist = multivariantPlaylist;
        this.mediaPlaylist = mediaPlaylist;
    }
}
