/*
 * Models one VAST Ad element, which holds an InLine body with playable creatives, a Wrapper
 * pointing at another VAST document, or both. pullInLine follows wrapper URIs: it fetches each one
 * with a TextRequest, parses the returned VAST and merges its ad into this object until an inline
 * appears. Requested URIs are kept in pulledUris to stop loops, and the outcome reaches
 * OnAdPullListener on the main thread. merge carries wrapper creatives and impressions forward
 * into the inline, and InLine.mergeCreatives then folds linear tracking into one creative that has
 * media files.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TextRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class Ad implements Serializable {

    private static final String TAG = "Ad";

    private static final long serialVersionUID = -2985439245317719832L;
    private static final int RETRY_MAX = 3;

    public String id;
    public Ad.InLine inline;
    public Ad.Wrapper wrapper;

    private int retryCount;
    /**
     * URIs already requested during the current pull. The set is created on the first request and
     * cleared by postSelf, so each pull starts with an empty set.
     */
    private transient HashSet<String> pulledUris;

    /**
     * InLine and Wrapper are each parsed only when present, so either field may stay null.
     */
    public Ad(XMLObject xml) throws XMLDomParseException {
        id = xml.getAttribute("id");

        XMLObject ad = xml.getObjectOrNull("InLine");
        if (ad != null) {
            inline = new InLine(ad);
        }

        ad = xml.getObjectOrNull("Wrapper");
        if (ad != null) {
            wrapper = new Wrapper(ad);
        }
    }

    public boolean hasInLine() {
        return inline != null;
    }

    public boolean hasWrapper() {
        return wrapper != null;
    }

    /**
     * Takes the given ad's inline even when it is null, so a wrapper-only response leaves this ad
     * without an inline. When the given ad is a wrapper, its creatives and impressions are
     * appended to this wrapper, and its URI, system and error replace ours, so the next pull
     * follows the new URI. This ad must itself have a wrapper in that case.
     */
    public Ad merge(Ad given) {

        this.inline = given.inline;

        if (given.hasWrapper()) {
            this.wrapper.creatives.addAll(given.wrapper.creatives);
            this.wrapper.impressions.addAll(given.wrapper.impressions);
            this.wrapper.vastAdTagUri = given.wrapper.vastAdTagUri;
            this.wrapper.adSystem = given.wrapper.adSystem;
            this.wrapper.error = given.wrapper.error;
        }

        // merge creatives
        if (hasInLine() && hasWrapper()) {
            inline.creatives.addAll(wrapper.creatives);
            inline.impressions.addAll(wrapper.impressions);
            inline.mergeCreatives();
        }

        return this;
    }

    /**
     * Clears pulledUris before reporting so the visited set lives for one pull only; the listener
     * always runs on the main looper.
     */
    private void postSelf(final OnAdPullListener listener, final boolean success) {
        pulledUris = null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdPulled(Ad.this, success);
                }
            }
        });
    }

    /**
     * Fetches only when there is a wrapper and no inline. An existing inline is reported as
     * success at once, and an ad with neither is reported as failure.
     */
    public void pullInLine(final OnAdPullListener listener) {
        if (inline == null && wrapper != null) {
            if (pulledUris == null) {
                pulledUris = new HashSet<String>();
            }
            // The URI is recorded before the request so that a later response naming the same URI
            // is not fetched again.
            pulledUris.add(wrapper.vastAdTagUri);

            TextRequest request = new TextRequest(Looper.getMainLooper());
            StreaksApiSettings settings = new StreaksApiSettings(wrapper.vastAdTagUri, null, null);
            request.getModel(settings, new BaseRequest.Callback2<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            XMLObject xml = new XMLObject(result);
                            VAST vast = new VAST(xml.getObject("VAST"));
                            Ad.this.merge(vast.ad);
                            if (hasInLine()) {
                                postSelf(listener, true);
                            } else if (vast.ad.hasWrapper() && pulledUris != null
                                    && !pulledUris.contains(wrapper.vastAdTagUri)) {
                                pullInLine(listener);
                            } else {
                                postSelf(listener, false);
                            }
                            // Returning here skips the failure report below; any exception from
                            // parsing or merging falls through to that report.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    postSelf(listener, false);
                }

                @Override
                public void onFail(Exception e) {
                    postSelf(listener, false);
                }
            });
        } else if (inline != null) {
            postSelf(listener, true);
        } else {
            postSelf(listener, false);
        }
    }

    //--------------------------------------------//
    // class AdSystem
    //--------------------------------------------//
    public static class AdSystem implements Serializable {
        private static final long serialVersionUID = -2697716787720705306L;

        public String version;
        public String name;

        public AdSystem(XMLObject xml) {
            version = xml.getStringOrDefault("version", null);
            name = xml.getText();
        }

    }

    //--------------------------------------------//
    // class Wrapper
    //--------------------------------------------//
    public static class Wrapper {

        public Ad.AdSystem adSystem;
        public String vastAdTagUri;
        public String error;
        public ArrayList<Tracking> impressions;
        public ArrayList<Creative> creatives;

        /**
         * VASTAdTagURI is read with getTextElement, while Error and AdSystem are optional and
         * default to null.
         */
        public Wrapper(XMLObject wrapper) throws XMLDomParseException {
            XMLObject adsysxml = wrapper.getObjectOrNull("AdSystem");
            if (adsysxml != null) {
                adSystem = new AdSystem(adsysxml);
            }
            vastAdTagUri = wrapper.getTextElement("VASTAdTagURI");
            error = wrapper.getTextOrDefault("Error", null);
            impressions = Tracking.createFromXML(wrapper, "Impression", TrackingEvent.Impression);

            creatives = new ArrayList<Creative>();
            XMLObject creativesObj = wrapper.getObjectOrNull("Creatives");
            XMLArray crea = creativesObj != null ? creativesObj.getArrayOrNull("Creative") : null;
            if (crea != null) {
                for (Iterator iterator = crea.iterator(); iterator.hasNext();) {
                    XMLObject creative = (XMLObject) iterator.next();
                    Creative c = new Creative(creative);
                    creatives.add(c);
                }
                // Wrapper creatives are put in ascending sequence order; inline creatives keep
                // document order.
                Collections.sort(creatives, new CreativeSequenseComparetor());
            }
        }

    }

    //--------------------------------------------//
    // class InLine
    //--------------------------------------------//
    public static class InLine implements Serializable {

        private static final String TAG = "InLine";
        private static final long serialVersionUID = 4325724219191846890L;

        public AdSystem adSystem;
        public String adTitle;
        public String description;
        public String survey;
        public String error;
        public ArrayList<Tracking> impressions;
        public ArrayList<Creative> creatives;

        public InLine(XMLObject inline) throws XMLDomParseException {
            XMLObject adsysxml = inline.getObjectOrNull("AdSystem");
            if (adsysxml != null) {
                adSystem = new AdSystem(adsysxml);
            }
            adTitle = inline.getTextElement("AdTitle");
            description = inline.getTextOrDefault("Description", null);
            survey = inline.getTextOrDefault("Survey", null);
            error = inline.getTextOrDefault("Error", null);
            impressions = Tracking.createFromXML(inline, "Impression", TrackingEvent.Impression);

            creatives = new ArrayList<Creative>();
            XMLObject creativesObj = inline.getObjectOrNull("Creatives");
            if (creativesObj != null) {
                XMLArray crea = creativesObj.getArrayOrNull("Creative");
                if (crea != null) {
                    for (Iterator iterator = crea.iterator(); iterator.hasNext();) {
                        XMLObject creative = (XMLObject) iterator.next();
                        Creative c = new Creative(creative);
                        creatives.add(c);
                    }
                }
            }

            // InVideo
            if (inline.hasElement("Video")) {
                XMLObject videoObj = inline.getObject("Video");
                LinearAd linearAd = LinearAd.createFromVAST1Video(videoObj);
                Creative c = Creative.createFromVideoLinearAd(linearAd);
                creatives.add(c);
            }
        }

        /**
         * Returns the first linear creative in list order that has not appeared yet; null when
         * none exists or all have appeared.
         */
        public Creative getNextLinearCreative() {
            for (Creative c : creatives) {
                if (c.linearAd == null) {
                    continue;
                }
                if (!c.isAppeared()) { // 配信済は除外
                    return c;
                }
            }
            return null;
        }

        /**
         * Picks the first creative whose linear ad has a media file list. It appends the tracking
         * events, click trackings and custom clicks of every other linear creative to that one. It
         * then rebuilds the list as all non-linear creatives followed by that single linear
         * creative.
         */
        public void mergeCreatives() {

            Creative hasFileCreative = null;
            for (Creative creative : creatives) {
                if (creative.linearAd == null || creative.linearAd.mediaFiles == null) {
                    continue;
                }
                hasFileCreative = creative;
                break;
            }

            // Without such a creative, the list is left unchanged.
            if (hasFileCreative == null) {
                return;
            }

            for (Creative creative : creatives) {
                if (creative.linearAd == null || creative.equals(hasFileCreative)) {
                    continue;
                }
                hasFileCreative.linearAd.trackingEvents.addAll(creative.linearAd.trackingEvents);
                // Clicks are merged only when both sides have VideoClicks, and each target list
                // receives entries only if it exists.
                if (creative.linearAd.videoClicks != null && hasFileCreative.linearAd.videoClicks != null) {
                    if (hasFileCreative.linearAd.videoClicks.clickTrackings != null) {
                        hasFileCreative.linearAd.videoClicks.clickTrackings.addAll(creative.linearAd.videoClicks.clickTrackings);
                    }
                    if (hasFileCreative.linearAd.videoClicks.customClicks != null) {
                        hasFileCreative.linearAd.videoClicks.customClicks.addAll(creative.linearAd.videoClicks.customClicks);
                    }
                }
            }

            ArrayList<Creative> mergedCreatives = new ArrayList<Creative>();
            for (Creative creative : creatives) {
                if (creative.linearAd == null) {
                    mergedCreatives.add(creative);
                }
            }
            // The other linear creatives are dropped here; their tracking now lives on the kept
            // one.
            mergedCreatives.add(hasFileCreative);
            this.creatives = mergedCreatives;
        }
    }

    //--------------------------------------------//
    // inner class CreativeSequenseComparetor
    //--------------------------------------------//
    static class CreativeSequenseComparetor implements Comparator<Creative> {

        @Override
        public int compare(Creative lhs, Creative rhs) {
            // Ascending by sequense, computed as the difference of the two ints.
            return lhs.sequense - rhs.sequense;
        }

    }

    //--------------------------------------------//
    // interface OnAdPullListener
    //--------------------------------------------//
    public interface OnAdPullListener {
        /**
         * success is true only when the ad ends up with an inline; the call always arrives on the
         * main thread.
         */
        void onAdPulled(Ad ad, boolean success);
    }

}
