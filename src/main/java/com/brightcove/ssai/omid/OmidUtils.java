/*
 * Turns a parsed VAST ad into Open Measurement verification script resources and loads the bundled
 * measurement JavaScript from a raw resource. createVerificationScripts finds the ad's
 * AdVerifications, taken from the InLine element or else from the first extension that declares
 * some. It then builds one resource for each JavaScript resource of each verification, dropping
 * entries whose URL or arguments are rejected. getOmidJs reads the raw resource into a UTF-8
 * string, and the class holds no state.
 */
package com.brightcove.ssai.omid;

import android.content.Context;
import android.content.res.Resources;

import com.brightcove.iabparser.common.Extension;
import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.vast.Ad;
import com.brightcove.iabparser.vast.AdVerifications;
import com.brightcove.iabparser.vast.InLine;
import com.brightcove.iabparser.vast.JavaScriptResource;
import com.brightcove.iabparser.vast.Verification;
import com.brightcove.iabparser.vast.VerificationParameters;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.R;
import com.iab.omid.library.brightcove.adsession.AdSession;
import com.iab.omid.library.brightcove.adsession.VerificationScriptResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class OmidUtils {

    /**
     * Raw resource id of the measurement JavaScript that getOmidJs reads.
     */
    private static final int OMID_JS_RESOURCE = R.raw.omsdk_v1;

    private OmidUtils() {
        // Throwing here means even a reflective call on the private constructor cannot produce an
        // instance.
        throw new IllegalStateException("no instances");
    }

    static void registerAdView(final BaseVideoView videoView, AdSession adSession) {
        // The tracker calls this right after creating a session, before start(), so measurement is
        // tied to the video view.
        adSession.registerAdView(videoView);
    }

    /**
     * Returns a new mutable list, which is empty when the ad has no InLine element or no
     * verifications; the tracker appends its own configured scripts to it, so it must stay
     * mutable.
     */
    public static List<VerificationScriptResource> createVerificationScripts(Ad ad) {

        List<VerificationScriptResource> scripts = new ArrayList<>();
        AdVerifications adVerifications = getAdVerifications(ad);
        if (adVerifications != null) {
            for (Verification verification : adVerifications.getVerifications()) {
                scripts.addAll(createVerificationScripts(verification));
            }
        }

        return scripts;
    }

    private static List<VerificationScriptResource> createVerificationScripts(Verification verification) {
        VerificationParameters verificationParameters = verification.getVerificationParameters();
        List<VerificationScriptResource> scripts = new ArrayList<>();
        // Each JavaScript resource of a verification becomes its own script entry, sharing the
        // verification's vendor and parameters.
        for (JavaScriptResource resource : verification.getJavaScriptResources()) {
            try {

                // The resource text must parse as an absolute URL, otherwise the catch below drops
                // only this resource.
                URL url = new URL(resource.getText());
                String vendor = verification.getVendor();
                String parameters = verificationParameters != null ? verificationParameters.getText() : null;
                // For example, vendor "v" with parameters "p" gives a resource with parameters,
                // while a missing VerificationParameters element gives a resource with just the
                // URL.
                if (parameters != null && vendor != null) {
                    scripts.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(vendor,
                            url, parameters));
                } else {
                    // if either vendor or parameters are null, then it's better to initialize without them
                    scripts.add(VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url));
                }
            } catch (IllegalArgumentException | MalformedURLException e) {
                // The error is printed and the loop moves on, so one bad entry does not drop the
                // other resources.
                e.printStackTrace();
            }
        }
        return scripts;
    }

    private static AdVerifications getAdVerifications(Ad ad) {
        final InLine inLine = ad.getInLine();
        if (inLine != null) {
            // InLine verifications take priority, so extensions are only searched when the InLine
            // element declares none.
            if (inLine.getAdVerifications() != null) {
                return inLine.getAdVerifications();
            }
            // Fall back to verifications declared in the ad's extensions
            Extensions extensions = inLine.getExtensions();
            if (extensions != null) {
                List<Extension> extensionList = extensions.getExtensionList();
                if (extensionList != null) {
                    // The first extension with non-null verifications wins and later extensions
                    // are ignored.
                    for (Extension extension : extensionList) {
                        AdVerifications adVerifications = extension.getAdVerifications();
                        if (adVerifications != null) {
                            return adVerifications;
                        }
                    }
                }
            }
        }

        return null;
    }


    public static String getOmidJs(Context context) {
        // The resource is read again on each call; the tracker caches the result per instance.
        final String jsFile = readRawResource(context, OMID_JS_RESOURCE);
        return jsFile;
    }

    private static String readRawResource(Context context, int rawResId) {
        Resources res = context.getResources();
        try (InputStream inputStream = res.openRawResource(rawResId)) {
            // The buffer is sized by available() and decoded as UTF-8 using the byte count that
            // read() returned.
            final byte[] jsBuffer = new byte[inputStream.available()];
            final int length = inputStream.read(jsBuffer);
            return new String(jsBuffer, 0, length, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The IOException is rethrown unchecked with the resource name in the message.
            final String resourceName = res.getResourceName(rawResId);
            throw new IllegalArgumentException(resourceName + " not found", e);
        }
    }

}
