// Stand-in for the STREAKS Player SDK's enums.DeliveryMethod (vendor AAR): how a source is delivered.
package jp.melrovio.streaksplayer.enums;

public enum DeliveryMethod {
    HLS, MPEG_DASH, MP4, SMOOTH_STREAMING
}
