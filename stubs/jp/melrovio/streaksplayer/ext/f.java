// Stand-in for the STREAKS Player SDK's ext.f (vendor AAR, an R8-renamed class of its media3 fork): a
// decoder's counters, as one SDK build names them in its analytics callbacks. DecoderCounters is the same.
package jp.melrovio.streaksplayer.ext;

public class f {
}
