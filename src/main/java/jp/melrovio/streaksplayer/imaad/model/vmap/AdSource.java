package jp.melrovio.streaksplayer.imaad.model.vmap;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.model.TemplateType;
import jp.melrovio.streaksplayer.imaad.model.vast.Ad;
import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TextRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

/**
 * The type VMAP Ad Source Parser
 */
public class AdSource implements Serializable {

  private static final long serialVersionUID = -2301452849326230418L;


  private static final String TAG = "AdSource";
  /**
   * The allow multy ads.
   */
  public boolean allowMultipleAds;

  /**
   * The follow redirect.
   */
  public boolean followRedirects;

  /**
   * The Id.
   */
  public String id;
  /**
   * The vast ad data.
   */
  public VAST vastAdData;

  /**
   * The custom ad data.
   */
  public VAST customAdData;
  /**
   * The custom ad data template type.
   */
  public TemplateType customAdDataTempleteType;

  /**
   * The Ad tag uri.
   */
  public String adTagURI;
  /**
   * The ad tag uri template type.
   */
  public TemplateType adTagURITempleteType;


  /**
   * Instantiates a new Ad source.
   */
  public AdSource() {
  }

  /**
   * Instantiates a new Ad source.
   *
   * @param adSourceXML the ad source xml
   */
  public AdSource(XMLObject adSourceXML) {
    id = adSourceXML.getStringOrDefault("id", null);
    allowMultipleAds = adSourceXML.getBooleanOrDefault("allowMultipleAds", false);
    followRedirects = adSourceXML.getBooleanOrDefault("followRedirects", false);
    // A missing or unparsable VastAdData child leaves vastAdData null, and the error is swallowed.
    try {
      XMLObject vastAdDataXml = new XMLObject(adSourceXML.getTextOrDefault("VastAdData", ""), adSourceXML.getOptions());
      vastAdData = new VAST(vastAdDataXml);
    } catch (XMLDomParseException e) {
    }

    try {
      // Without a CustomAdData element, customAdData and its template type stay null. Its text is
      // parsed as a VAST document, as VastAdData's is; an element without text gives an empty one.
      XMLObject adDataXml = adSourceXML.getObjectOrNull("CustomAdData");
      if (adDataXml != null) {
        customAdDataTempleteType = TemplateType.fromString(adDataXml.getStringOrDefault("templateType", null));
        XMLObject elementXml = adDataXml.getText() == null ? new XMLObject() : new XMLObject(adDataXml.getText(), adSourceXML.getOptions());
        customAdData = new VAST(elementXml);
      }
    } catch (XMLDomParseException e) {
    }

    // The tag text has already been trimmed when the parse options trim spaces, which is the
    // default.
    XMLObject adTagUriXML = adSourceXML.getObjectOrNull("AdTagURI");
    if (adTagUriXML != null) {
      adTagURI = adTagUriXML.getText();
      adTagURITempleteType = TemplateType.fromString(adTagUriXML.getStringOrDefault("templateType", null));
    }
  }

  /**
   * Posts the pull result to the listener on the main thread
   *
   * @param listener The ad pull listeer
   * @param ret      The get ad successful
   */
  private void postAd(final Ad.OnAdPullListener listener, final boolean ret) {

    if (listener == null) return;

    // The result is always posted to the main looper, even when the caller is already on the main
    // thread, so delivery is asynchronous. getAd() is evaluated when the runnable runs, not when
    // it is posted.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdPulled(getAd(), ret);
        }
      }
    });
  }

  /**
   * Gets ad from AdSource
   *
   * @return the Ad instance
   */
  public Ad getAd() {
    if (vastAdData != null) {
      return vastAdData.ad;
    }
    return null;
  }

  /**
   * pull ad from AdSource if it has AdTagURL
   *
   * @param listener The pull ad listener
   */
  public void pullAd(final Ad.OnAdPullListener listener) {
    // first check inline ad
    Ad ad = getAd();
    // When an inline ad is already present, no request is made and success is reported.
    if (ad != null && ad.hasInLine()) {
      // the ad has inLine element
      postAd(listener, true);
      return;
    }

    // With neither inline data nor a tag URI, failure is reported.
    if (!TextUtils.isEmpty(adTagURI)) {

      StreaksApiSettings settings = new StreaksApiSettings(adTagURI, null, null);

      TextRequest requester = new TextRequest(Looper.getMainLooper());
      requester.getModel(settings, new BaseRequest.Callback2<String>() {
        @Override
        public void onSuccess(String response) {
          // For an empty response or any parse failure below, failure is reported to the
          // listener.
          if (TextUtils.isEmpty(response)) {
            postAd(listener, false);
            return;
          }

          try {
            XMLObject vastXML = new XMLObject(response);
            VAST vast = new VAST(vastXML.getObject("VAST"));
            // Fetched data is merged into existing data, such as a wrapper. If the merge throws,
            // the fetched VAST replaces the existing data.
            if (vastAdData != null) {
              try {
                vastAdData.ad.merge(vast.ad);
              } catch (Exception e) {
                vastAdData = vast;
              }

            } else {
              vastAdData = vast;
            }
            // The listener is handed on, so the outcome is reported from pullInLine.
            vastAdData.ad.pullInLine(listener);
          } catch (Exception e) {
            postAd(listener, false);
          }
        }

        @Override
        public void onFail(Exception e) {
          postAd(listener, false);
        }
      });
    } else {
      postAd(listener, false);
    }
  }
}
