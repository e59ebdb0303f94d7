package jp.melrovio.streaksplayer.imaad.model.vmap;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.model.vast.Creative;
import jp.melrovio.streaksplayer.imaad.model.vast.Tracking;
import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;
import jp.melrovio.streaksplayer.model.STRCSAIAd;

/**
 * The type VMAP Ad Break defined
 */
public class AdBreak implements Serializable {

  private static final long serialVersionUID = 7494334079495239728L;

  /**
   * The enum Break type
   */
  public enum BreakType {
    None, Linear, NonLinear, Companion;

    /**
     * Convert break type string to enum break type value
     *
     * @param breakTypeStr String to break type
     * @return supported break type
     */
    public static final BreakType fromString(String breakTypeStr) {
      // Null or empty input yields None, so callers never receive a null break type.
      if (TextUtils.isEmpty(breakTypeStr)) {
        return None;
      }

      // Matching is exact and case-sensitive. Any value not listed, including a differently cased
      // one, yields None.
      if (breakTypeStr.equals("linear")) {
        return Linear;
      } else if (breakTypeStr.equals("nonlinear")) {
        return NonLinear;
      } else if (breakTypeStr.equals("display")) {
        return Companion;
      }

      return None;
    }
  }


  /**
   * The Break type string.
   */
  public String brakeTypeStr;
  /**
   * The Break type.
   */
  public BreakType breakType;
  /**
   * The Break id.
   */
  public String breakId;
  /**
   * The Time offset.
   */
  public TimeOffset timeOffset;
  /**
   * The Ad source.
   */
  public AdSource adSource;
  /**
   * The Tracking events.
   */
  public ArrayList<Tracking> trackingEvents = new ArrayList<Tracking>();

  /**
   * Instantiates a new Ad break.
   */
  public AdBreak() {
    // breakId stays null here; trackingEvents starts as an empty list.
    adSource = new AdSource();
    timeOffset = new TimeOffset("");
    breakType = BreakType.None;
  }

  /**
   * Instantiates a new Ad break by AdBreak XMLObject
   *
   * @param adBreakXML The AdBreak XMLObject
   * @throws XMLDomParseException XML format error
   */
  public AdBreak(XMLObject adBreakXML) throws XMLDomParseException {
    // A missing attribute gives null here, and fromString maps null to None, so breakType is never
    // null after parsing.
    brakeTypeStr = adBreakXML.getStringOrDefault("breakType", null);
    breakType = BreakType.fromString(brakeTypeStr);
    breakId = adBreakXML.getStringOrDefault("breakId", null);
    timeOffset = new TimeOffset(adBreakXML.getStringOrDefault("timeOffset", ""));
    // getObject throws when AdSource is missing or repeated (a repeated tag is stored as an
    // XMLArray), so the whole break fails to parse in either case.
    adSource = new AdSource(adBreakXML.getObject("AdSource"));
    // Starting with an empty list keeps getTracking usable when the break has no TrackingEvents
    // element.
    trackingEvents = new ArrayList<Tracking>();
    // The empty list is replaced only when exactly one TrackingEvents element exists. A repeated
    // one is an XMLArray, for which getObjectOrNull returns null.
    if (adBreakXML.getObjectOrNull("TrackingEvents") != null) {
      trackingEvents = Tracking.createFromXML(adBreakXML, "Tracking", null);
    }
  }

  /**
   * Instantiates a new Ad break by a CSAI ad
   *
   * @param ad      The CSAI ad
   * @param adCount The ad count
   */
  public AdBreak(STRCSAIAd ad, long adCount) {
    // A CSAI break is always linear, and its trackingEvents stays empty.
    adSource = new AdSource();
    timeOffset = new TimeOffset(ad, adCount);
    breakType = BreakType.Linear;
  }

  /**
   * Create a Ad Break at Start of video
   *
   * @param adTagUrl The VAST tag url
   * @return The AdBreak at start if video
   */
  public final static AdBreak createPreAdBreakWithAdTag(String adTagUrl) {
    AdBreak preAdBreak = new AdBreak();
    preAdBreak.breakType = BreakType.Linear;
    AdSource source = new AdSource();
    source.adTagURI = adTagUrl;
    preAdBreak.adSource = source;
    preAdBreak.timeOffset = new TimeOffset("start");
    return preAdBreak;
  }

  /**
   * Create a AdBreak at Start of video
   *
   * @param vastAdData The VAST struct
   * @return The AdBreak at start of video
   */
  public final static AdBreak createStartBreak(VAST vastAdData) {
    AdBreak startBreak = new AdBreak();
    startBreak.breakType = BreakType.Linear;
    startBreak.adSource.vastAdData = vastAdData;
    startBreak.trackingEvents = new ArrayList<Tracking>();

    // A wrapper takes precedence over inline content. It contributes only its tag URI for a later
    // pull, while inline content contributes impressions plus the next linear creative's tracking.
    if (vastAdData.ad.hasWrapper()) {
      startBreak.adSource.adTagURI = vastAdData.ad.wrapper.vastAdTagUri;
    } else if (vastAdData.ad.hasInLine()) {
      startBreak.trackingEvents.addAll(vastAdData.ad.inline.impressions);
      Creative creative = vastAdData.ad.inline.getNextLinearCreative();
      if (creative != null) {
        startBreak.trackingEvents.addAll(creative.linearAd.trackingEvents);
      }
    }
    startBreak.timeOffset = new TimeOffset("start");
    return startBreak;
  }

  /**
   * Gets special tracking list
   *
   * @param event The tracking event
   * @return special tracking list
   */
  public List<Tracking> getTracking(TrackingEvent event) {
    // Returns a new list in playlist order, which is empty when nothing matches.
    ArrayList<Tracking> trackings = new ArrayList<Tracking>();
    for (int i = 0, count = trackingEvents.size(); i < count; i++) {
      Tracking t = trackingEvents.get(i);
      if (t.event.equals(event)) {
        trackings.add(t);
      }
    }
    return trackings;
  }

  /**
   * Gets is AdBreak appeared
   *
   * @return the is appeared
   */
  public boolean isAppeared() {
    return isAppeared;
  }

  /**
   * Gets is AdBreak is linear type or not
   *
   * @return the is linear
   */
  public boolean isLinear() {
    return this.breakType == BreakType.Linear;
  }

  /**
   * Gets is AdBreak is overed
   *
   * @param position the prev ad played position
   * @param duration the media content total duration
   * @return the result
   */
  public boolean isOvered(int position, int duration) {
    return timeOffset.isOvered(position, duration);
  }

  /**
   * Reset appeared flag
   */
  public void resetAppeared() {
    isAppeared = false;
  }

  /**
   * Sets appeared.
   */
  public void setAppeared() {
    isAppeared = true;
  }

  /**
   * Set once the break has been shown. VMAP lookups skip breaks with this flag until resetAppeared
   * clears it.
   */
  private boolean isAppeared;
}
