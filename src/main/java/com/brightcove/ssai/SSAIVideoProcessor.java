package com.brightcove.ssai;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.ssai.BrightcoveSSAI;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.edge.BrightcoveTokenAuthorizer;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.data.source.VMAPHttpDataSource;
import com.brightcove.ssai.data.source.VmapXmlDataSource;
import com.brightcove.ssai.exception.InvalidVMAPException;
import com.brightcove.ssai.exception.NoVMAPSourceFoundException;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * SSAIVideoProcessor is responsible for intercepting the Brightcove SSAI Video object and its selected source coming in from the Playback API,
 * fetching the VMAP from that source, and using that information to reformat the Brightcove SSAI Video object as well
 * as a ad server agnostic Timeline structure for later use.
 *
 */

class SSAIVideoProcessor {

    private static final String TAG = "SSAIVideoProcessor";

    /**
     * Insertion-ordered, so targeting parameters keep the order supplied; replaced wholesale by
     * updateAdTargetingValues.
     */
    private final Map<String, String> mAdTargetingValues = new LinkedHashMap<>();

    /**
     * These defaults apply when the no-argument constructor is used. Every VMAP fetch made by this
     * instance receives both values.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    protected SSAIVideoProcessor() {
    }

    protected SSAIVideoProcessor(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Entry point for creating an SSAIWrapper and Timeline object from a VMAP URI.  A new Video object is
     * created from the content URI found in the VMAP.
     *
     * @param vmapURI            the VMAP URI as it is passed from the playback API in the source url.
     * @param ssaiCallback       receives the SSAIWrapper and Timeline, or the error
     */
    void requestAdData(final URI vmapURI, final SSAICallback<Pair<SSAIWrapper, Timeline>> ssaiCallback) {
        // Targeting values go only into the fetched URI; the sources below are tagged with the
        // original vmapURI.
        URI vmapTargetURI = appendAudienceSegmentTargetingValuesToVMAP(vmapURI);
        new VMAPHttpDataSource().getVMAP(vmapTargetURI, new SSAICallback<VMAP>() {
            @Override
            public void onSuccess(VMAP vmap) {
                try {
                    Video video = Video.createVideo(getBrightcoveContentUri(vmap));
                    // Both keys hold the same long millisecond value. The content length is parsed
                    // once for each key.
                    video.getProperties().put("durationLong", getBrightcoveContentLength(vmap));
                    video.getProperties().put("duration", getBrightcoveContentLength(vmap));

                    for (SourceCollection collection : video.getSourceCollections().values()) {
                        for (Source s : collection.getSources()) {
                            // Stores the URI without targeting values, so a later request that
                            // reads this property appends them only once.
                            s.getProperties().put("vmap", vmapURI.toString());
                        }
                    }

                    PreviewThumbnailUpdater previewThumbnailUpdater = new PreviewThumbnailUpdater();
                    previewThumbnailUpdater.update(video, vmap);
                    SSAIWrapper ssaiWrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                    Pair<SSAIWrapper, Timeline> pair = Pair.create(ssaiWrapper, TimelineFactory.create(ssaiWrapper));
                    ssaiCallback.onSuccess(pair);
                } catch (Exception e) {
                    ssaiCallback.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                ssaiCallback.onError(e);
            }
        }, connectTimeout, readTimeout);
    }

    /**
     * Request SSAI information from the VMAP server using the Video information.
     *
     * @param video    This is the video that needs ad playback
     * @param selector The Ad playback will be based on the selected source.
     * @param ssaiCallback receives the SSAIWrapper and Timeline, or the error
     */
    void requestAdData(final Video video, final SourceSelector selector, final SSAICallback<Pair<SSAIWrapper, Timeline>> ssaiCallback) {
        final Source selectedSource;
        try {
            selectedSource = selector.selectSource(video);
            Object vmapObj = selectedSource.getProperties().get("vmap");
            if (vmapObj == null) {
                throw new NoVMAPSourceFoundException("No VMAP property was found in the Source object");
            }
            // A malformed "vmap" value raises URISyntaxException, which is passed to the callback.
            URI originalVMAPURI = new URI(vmapObj.toString());
            URI vmapURI = appendAudienceSegmentTargetingValuesToVMAP(originalVMAPURI);
            new VMAPHttpDataSource().getVMAP(vmapURI, new SSAICallback<VMAP>() {
                @Override
                public void onSuccess(VMAP vmap) {
                    try {
                        String contentURI = getBrightcoveContentUri(vmap);
                        BrightcoveTokenAuthorizer authorizer = new BrightcoveTokenAuthorizer();
                        String token = authorizer.findAuthorizationToken(video);
                        // The url is overwritten only when the VMAP content URI differs from the
                        // current source url.
                        if (!contentURI.equals(selectedSource.getUrl())) {
                            selectedSource.getProperties().put("url", contentURI);
                        }
                        // Any existing durations on the video are overwritten with the length from
                        // the VMAP.
                        video.getProperties().put("durationLong", getBrightcoveContentLength(vmap));
                        video.getProperties().put("duration", getBrightcoveContentLength(vmap));

                        // The authorizer is configured only when the video already held a token.
                        if (token != null) {
                            authorizer.configure(video, token);
                        }
                        PreviewThumbnailUpdater previewThumbnailUpdater = new PreviewThumbnailUpdater();
                        previewThumbnailUpdater.update(video, vmap);
                        // The caption property is dropped before the wrapper is built, so the
                        // wrapper never sees it.
                        removeExistingClosedCaptionSources(video); // TODO: This removes all the caption sources of the video
                        SSAIWrapper ssaiWrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                        Pair<SSAIWrapper, Timeline> pair = Pair.create(ssaiWrapper, TimelineFactory.create(ssaiWrapper));
                        ssaiCallback.onSuccess(pair);
                    } catch (Exception e) {
                        ssaiCallback.onError(e);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ssaiCallback.onError(e);
                }
            }, connectTimeout, readTimeout);
        } catch (NoSourceFoundException | URISyntaxException e) {
            ssaiCallback.onError(e);
        }
    }

    /**
     * Request SSAI information from a vmap XML file.
     * <p>
     * You may pass an authorized License key using the licensePath param.
     *
     * @param vmapFileName The file holding the Brightcove SSAI vmap XML
     * @param licensePath An optional authorized content path
     * @param ssaiCallback receives the SSAIWrapper and Timeline
     */
    void requestAdData(String vmapFileName, String licensePath, final SSAICallback<Pair<SSAIWrapper, Timeline>> ssaiCallback) {
        try {
            VMAP vmapXML = new VmapXmlDataSource().getVmapXml(vmapFileName);
            if (vmapXML != null) {
                String contentURL = getBrightcoveContentUri(vmapXML);
                Video video = Video.createVideo(contentURL);
                video.getProperties().put("durationLong", getBrightcoveContentLength(vmapXML));
                video.getProperties().put("duration", getBrightcoveContentLength(vmapXML));
                // A license path containing "playready" is rejected. Any other non-empty path is
                // stored as "defaultUrl". With no path, a content URL containing "cenc" is
                // rejected. These exceptions land in the generic catch below and reach the callback.
                if (!TextUtils.isEmpty(licensePath)) {
                    if (licensePath.contains("playready")) {
                        throw new Exception("Unsupported DRM scheme: Playready");
                    }
                    video.getProperties().put("defaultUrl", licensePath);
                } else if (contentURL.contains("cenc")) {
                    throw new Exception("License URL was null, but the content URL requires a license.");
                }

                BrightcoveTokenAuthorizer authorizer = new BrightcoveTokenAuthorizer();
                String token = authorizer.findAuthorizationToken(video);


                for (SourceCollection collection : video.getSourceCollections().values()) {
                    for (Source s : collection.getSources()) {
                        s.getProperties().put("vmap", vmapXML.toString());
                    }
                }

                if (token != null) {
                    authorizer.configure(video, token);
                }
                PreviewThumbnailUpdater previewThumbnailUpdater = new PreviewThumbnailUpdater();
                previewThumbnailUpdater.update(video, vmapXML);
                SSAIWrapper ssaiWrapper = SSAIWrapper.createWithStaticTimeline(vmapXML, video);
                ssaiCallback.onSuccess(Pair.create(ssaiWrapper, TimelineFactory.create(ssaiWrapper)));
            } else {
                ssaiCallback.onError(new InvalidVMAPException("Unable to read the VMAP file"));
            }
        } catch (XmlPullParserException xmlPullParserException) {
            Log.e(TAG, "Could not parse VMAP", xmlPullParserException);
            ssaiCallback.onError(xmlPullParserException);
        } catch (Exception e) {
            e.printStackTrace();
            ssaiCallback.onError(e);
        }

    }

    private String getBrightcoveContentUri(VMAP vmap) throws InvalidVMAPException {
        Extensions extensions = vmap.getExtensions();
        String contentUri = null;
        BrightcoveSSAI brightcoveSSAI = null;
        if (extensions != null) {
            brightcoveSSAI = extensions.getBrightcoveSSAI();
        }
        if (brightcoveSSAI != null) {
            contentUri = brightcoveSSAI.getContentUri();
        }
        if (contentUri == null) {
            throw new InvalidVMAPException("Invalid Brightcove SSAI VMAP. Unable to find the content URI");
        }
        return contentUri;
    }

    /**
     * Returns the content length in milliseconds. A missing extension or SSAI block leaves "0" and
     * returns 0; only a null content length inside the block throws.
     */
    private long getBrightcoveContentLength(VMAP vmap) throws InvalidVMAPException {
        String contentLength = "0";
        Extensions extensions = vmap.getExtensions();
        BrightcoveSSAI brightcoveSSAI = null;
        if (extensions != null) {
            brightcoveSSAI = extensions.getBrightcoveSSAI();
        }
        if (brightcoveSSAI != null) {
            contentLength = brightcoveSSAI.getContentLength();
        }
        if (contentLength == null) {
            throw new InvalidVMAPException("Invalid Brightcove SSAI VMAP. Unable to find the content length");
        }
        try {
            // Seconds to milliseconds
            Float floatNumber = Float.parseFloat(contentLength) * 1000;
            // Floors the float product. For example, "12.3456" becomes 12345.6 and then 12345. A
            // float holds whole milliseconds exactly only up to 2^24 ms (about 4.66 hours).
            return Double.valueOf(Math.floor(floatNumber)).longValue();
        } catch (NumberFormatException numberFormatException) {
            Log.e(TAG, "Content length was present in the VMAP, but not parseable as a number, returning 0");
            // A length that cannot be parsed yields 0 instead of failing the request.
            return 0;
        }
    }

    /**
     * Replaces rather than merges; a null map makes putAll throw NullPointerException.
     */
    void updateAdTargetingValues(Map<String, String> adTargetingValues) {
        mAdTargetingValues.clear();
        mAdTargetingValues.putAll(adTargetingValues);
    }

    /**
     * Appends each entry as an encoded query parameter after any existing ones; a repeated key
     * appears twice.
     */
    URI appendAudienceSegmentTargetingValuesToVMAP(URI vmapURI) {
        Uri.Builder uriBuilder = Uri.parse(vmapURI.toString()).buildUpon();
        for (Map.Entry<String, String> entry : mAdTargetingValues.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return URI.create(uriBuilder.toString());
    }

    private void removeExistingClosedCaptionSources(Video video) {
        video.getProperties().remove("captionSources");
    }
}
