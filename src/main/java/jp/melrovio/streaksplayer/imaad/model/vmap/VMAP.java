package jp.melrovio.streaksplayer.imaad.model.vmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * The VMAP document
 */
public class VMAP implements Serializable {
  private static final String TAG = "VMAP";
  private static final long serialVersionUID = -6433104116269007175L;

  /**
   * The Playlist of ad breaks.
   */
  public ArrayList<AdBreak> playlist;
  public String version;

  /**
   * Instantiates a new VMAP.
   *
   * @param adBreaks the ad breaks
   */
  public VMAP(List<AdBreak> adBreaks) {
    // The list is copied, so later changes to adBreaks do not affect the playlist.
    playlist = new ArrayList<AdBreak>(adBreaks);
  }

  /**
   * Instantiates a new VMAP.
   *
   * @param vastAdData the VAST ad data
   */
  public VMAP(VAST vastAdData) {
    playlist = new ArrayList<AdBreak>();
    AdBreak adBreak = AdBreak.createStartBreak(vastAdData);
    playlist.add(adBreak);
  }

  /**
   * Instantiates a new VMAP.
   *
   * @param adTagUrl the ad tag url
   */
  public VMAP(String adTagUrl) {
    playlist = new ArrayList<AdBreak>();
    AdBreak adBreak = AdBreak.createPreAdBreakWithAdTag(adTagUrl);
    playlist.add(adBreak);
  }

  /**
   * Instantiates a new VMAP with XML
   *
   * @param vmapXml the vmap xml
   * @throws XMLDomParseException the xml dom parse exception
   */
  public VMAP(XMLObject vmapXml) throws XMLDomParseException {
    // getAttribute throws when version is absent, so a VMAP without it fails to parse as a whole.
    this.version = vmapXml.getAttribute("version");
    playlist = new ArrayList<AdBreak>();
    // A single AdBreak element comes back as a one-element array. With no AdBreak elements the
    // playlist stays empty.
    XMLArray adBreaksArray = vmapXml.getArrayOrNull("AdBreak");
    if (adBreaksArray != null) {
      for (Object o : adBreaksArray) {
        AdBreak adBreak = new AdBreak((XMLObject) o);
        playlist.add(adBreak);
      }
    }
  }

  /**
   * Gets  linear ad breaks within specific position
   *
   * @param position the position
   * @return the ad breaks
   */
  public List<AdBreak> getAdBreaks(float position) {
    List<AdBreak> adBreaks = new ArrayList<AdBreak>();

    for (int i = 0, count = playlist.size(); i < count; i++) {
      AdBreak ab = playlist.get(i);
      if (!ab.isLinear()) {
        continue;
      }

      // Position 0 selects start breaks and -1 selects end breaks. Any other value must equal the
      // float offset exactly.
      if (position == 0) {
        if (ab.timeOffset.isStart()) {
          adBreaks.add(ab);
        }
      } else if (position == -1) {
        if (ab.timeOffset.isEnd()) {
          adBreaks.add(ab);
        }
      } else {
        if (position == ab.timeOffset.getFloatOffset()) {
          adBreaks.add(ab);
        }
      }
    }

    return adBreaks;
  }

  /**
   * Gets end ad break.
   *
   * @return the end ad break
   */
  public AdBreak getEndAdBreak() {
    // Returns the first end break in playlist order that has not appeared. Linearity is not
    // checked here.
    for (AdBreak adBreak : playlist) {
      if (!adBreak.isAppeared() && adBreak.timeOffset.isEnd()) {
        return adBreak;
      }
    }

    return null;
  }

  /**
   * Gets new linear adbreaks which has not pulled
   *
   * @param currentPlayPoints the current play points
   * @param duration          the duration
   * @return the next linear ad break
   */
  public AdBreak getNextLinearAdBreak(int currentPlayPoints, int duration) {
    // Returns the first match in playlist order, so the order of the playlist decides which break
    // plays first.
    for (AdBreak adBreak : playlist) {
      if (adBreak.isLinear() && !adBreak.isAppeared() && adBreak.isOvered(currentPlayPoints, duration)) {
        return adBreak;
      }
    }

    return null;
  }

  /**
   * Gets not appeared ad breaks
   *
   * @return the not appeared ad breaks
   */
  public List<AdBreak> getNotAppearedAdBreaks() {
    List<AdBreak> adBreaks = new ArrayList<AdBreak>();

    for (AdBreak ab : playlist) {
      // End breaks are excluded; they are fetched separately through getEndAdBreak.
      if (ab.isLinear() && !ab.isAppeared() && !ab.timeOffset.isEnd()) {
        adBreaks.add(ab);
      }
    }
    return adBreaks;
  }

  /**
   * Gets start linear ad break.
   *
   * @return the start linear adbreak
   */
  public AdBreak getStartLinearAdbreak() {
    for (AdBreak adBreak : playlist) {
      if (adBreak.isLinear() && !adBreak.isAppeared() && adBreak.timeOffset.isStart()) {
        return adBreak;
      }
    }

    return null;
  }
}
