// Stand-in for the STREAKS Player SDK's subtitle.OnSubtitleParseListener (vendor AAR): told when a subtitle
// controller's WebVTT files are read, or one of them fails.
package jp.melrovio.streaksplayer.subtitle;

public interface OnSubtitleParseListener {
    void onParseFinished();

    void onParseFailed(Exception e, String url);
}
