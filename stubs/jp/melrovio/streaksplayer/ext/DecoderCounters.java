// Stand-in for the STREAKS Player SDK's ext.DecoderCounters (its media3 fork, vendor AAR): a decoder's
// counters. The stand-in player decodes nothing, so none are counted.
package jp.melrovio.streaksplayer.ext;

public class DecoderCounters extends f {
}
