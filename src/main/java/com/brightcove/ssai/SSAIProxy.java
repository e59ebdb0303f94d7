/*
 * Fetches a VMAP over HTTP, reads the content URI from its Brightcove SSAI extension, and turns
 * the result into a Video wrapped in an SSAIWrapper, together with a Timeline built from that
 * wrapper, handed back through an SSAICallback. One entry point starts from a bare VMAP URI and
 * builds a new Video. The other starts from an existing Video, reads the "vmap" property of the
 * source a SourceSelector picks, and changes that Video and source in place. Both append the
 * stored ad targeting pairs to the request URI, so updateAdTargetingValues must run before a
 * request for its values to apply. Failures while building the result are reported through onError
 * rather than thrown.
 */
package com.brightcove.ssai;

import android.net.Uri;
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
import com.brightcove.player.util.VideoUtil;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.data.source.VMAPHttpDataSource;
import com.brightcove.ssai.exception.InvalidVMAPException;
import com.brightcove.ssai.exception.NoVMAPSourceFoundException;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SSAIProxy is responsible for intercepting the Brightcove SSAI Video object and its selected source coming in from the Playback API,
 * fetching the VMAP from that source, and using that information to reformat the Brightcove SSAI Video object as well
 * as a ad server agnostic Timeline structure for later use.
 */
@Deprecated
class SSAIProxy {

    /**
     * Targeting pairs added to every VMAP request; the LinkedHashMap keeps the caller's insertion
     * order, so query parameters appear in that order.
     */
    private final Map<String, String> mAdTargetingValues = new LinkedHashMap<>();

    /**
     * Entry point for creating an SSAIWrapper and Timeline object from a VMAP URI.  A new Video object is
     * created from the content URI found in the VMAP.
     *
     * @param originalVMAPURI the VMAP URI as it is passed from the playback API in the source url.
     */
    void requestSSAI(final URI originalVMAPURI, final SSAICallback<Pair<SSAIWrapper, Timeline>> callback) {
        // Targeting values go only into the request URI; the unmodified originalVMAPURI is what
        // gets stored on the sources below, so the stored "vmap" property never carries the
        // targeting parameters.
        URI vmapURI = appendAudienceSegmentTargetingValuesToVMAP(originalVMAPURI);
        new VMAPHttpDataSource().getVMAP(vmapURI, new SSAICallback<VMAP>() {
            @Override
            public void onSuccess(VMAP vmap) {
                try {
                    // getBrightcoveContentUri throws InvalidVMAPException when the SSAI extension
                    // or its content URI is absent, and the catch below turns that into onError.
                    Video video = Video.createVideo(getBrightcoveContentUri(vmap));

                    // Set the original vmap property on every source of the new video.
                    for (SourceCollection collection : video.getSourceCollections().values()) {
                        for (Source s : collection.getSources()) {
                            // This is the property the Video-based overload reads back, so a Video
                            // built here can later go through that path.
                            s.getProperties().put("vmap", originalVMAPURI.toString());
                        }
                    }

                    PreviewThumbnailUpdater previewThumbnailUpdater = new PreviewThumbnailUpdater();
                    previewThumbnailUpdater.update(video, vmap);

                    SSAIWrapper ssaiWrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                    // The Timeline is derived from the wrapper itself, so the pair always holds a
                    // matching wrapper and timeline.
                    Pair<SSAIWrapper, Timeline> pair = Pair.create(ssaiWrapper, TimelineFactory.create(ssaiWrapper));
                    callback.onSuccess(pair);
                } catch (Exception e) {
                    // callback.onSuccess sits inside this try, so an exception thrown by the
                    // caller's own success handler is also reported through onError.
                    callback.onError(e);
                }
            }
            @Override
            public void onError(Throwable e) {
                // Network or parse failures from the data source are forwarded unchanged.
                callback.onError(e);
            }
        });
    }

    void requestSSAI(final Video video, final SourceSelector selector, final SSAICallback<Pair<SSAIWrapper, Timeline>> callback) {
        final Source selectedSource;
        try {
            // selectSource can throw NoSourceFoundException, which the outer catch reports through
            // the callback.
            selectedSource = selector.selectSource(video);
            Object vmapObj = selectedSource.getProperties().get("vmap");
            if (vmapObj == null) {
                throw new NoVMAPSourceFoundException("No VMAP property was found in the Source object");
            }
            // A malformed "vmap" string makes the URI constructor throw URISyntaxException, also
            // reported through the callback.
            URI originalVMAPURI = new URI(vmapObj.toString());
            URI vmapURI = appendAudienceSegmentTargetingValuesToVMAP(originalVMAPURI);
            new VMAPHttpDataSource().getVMAP(vmapURI, new SSAICallback<VMAP>() {
                @Override
                public void onSuccess(VMAP vmap) {
                    try {
                        String contentURI = getBrightcoveContentUri(vmap);
                        BrightcoveTokenAuthorizer authorizer = new BrightcoveTokenAuthorizer();
                        // The token is read from the video before any of its properties are
                        // changed below.
                        String token = authorizer.findAuthorizationToken(video);
                        // Only the "url" property of the selected source is rewritten, and only
                        // when the VMAP points somewhere else; the source keeps its place in its
                        // collection.
                        if (!contentURI.equals(selectedSource.getUrl())) {
                            selectedSource.getProperties().put("url", contentURI);
                        }
                        if (token != null) {
                            // Skipped when the video carries no authorization token.
                            authorizer.configure(video, token);
                        }
                        PreviewThumbnailUpdater previewThumbnailUpdater = new PreviewThumbnailUpdater();
                        previewThumbnailUpdater.update(video, vmap);
                        VideoUtil.removeSidecarClosedCaptionSources(video); // TODO: This removes all the sidecar CC of the video
                        SSAIWrapper ssaiWrapper = SSAIWrapper.createWithStaticTimeline(vmap, video);
                        Pair<SSAIWrapper, Timeline> pair = Pair.create(ssaiWrapper, TimelineFactory.create(ssaiWrapper));
                        callback.onSuccess(pair);
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }
            });
        } catch (NoSourceFoundException | URISyntaxException e) {
            callback.onError(e);
        }
    }

    /**
     * Walks extensions, then the BrightcoveSSAI block, then the content URI; a missing link at any
     * step ends in InvalidVMAPException, so callers never get null.
     */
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
            throw new InvalidVMAPException("Invalid Brightcove SSAI VMAP.Unable to find the content URI");
        }
        return contentUri;
    }

    /**
     * Replaces rather than merges: passing an empty map removes all targeting, and a null map
     * makes putAll throw after the old values are already cleared.
     */
    void updateAdTargetingValues(Map<String, String> adTargetingValues) {
        mAdTargetingValues.clear();
        mAdTargetingValues.putAll(adTargetingValues);
    }

    URI appendAudienceSegmentTargetingValuesToVMAP(URI vmapURI) {
        Uri.Builder uriBuilder = Uri.parse(vmapURI.toString()).buildUpon();
        for (Map.Entry<String, String> entry : mAdTargetingValues.entrySet()) {
            // Uri.Builder encodes each key and value and adds them after any existing parameters
            // without removing duplicates; for example, targeting {a=1, b=2} on ".../vmap?x=0"
            // gives ".../vmap?x=0&a=1&b=2".
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // URI.create throws the unchecked IllegalArgumentException, not URISyntaxException, if the
        // built string is not a valid URI.
        return URI.create(uriBuilder.toString());
    }
}
