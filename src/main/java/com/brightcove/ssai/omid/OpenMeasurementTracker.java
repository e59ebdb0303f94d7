package com.brightcove.ssai.omid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brightcove.player.view.BaseVideoView;
import com.iab.omid.library.brightcove.Omid;
import com.iab.omid.library.brightcove.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.brightcove.adsession.VerificationScriptResource;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Contract for an OMID tracker bound to one video view. Instances come from Factory.
 */
public interface OpenMeasurementTracker {

    String TAG = "OpenMeasurementTracker";
    boolean DEBUG = true;

    /**
     * Activates OMID with the application context. Off the main thread, the work is posted to the
     * main looper, so it may run after this method has returned.
     */
    static void initialize(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                Omid.activate(context.getApplicationContext());
                Omid.updateLastActivity();
            });
        } else {
            Omid.activate(context.getApplicationContext());
            Omid.updateLastActivity();
        }
    }

    /**
     * Starts the tracking process
     *
     * @throws OpenMeasurementTracker.Error any error that occurs during initializing of the SDK
     */
    void start() throws Error;

    /**
     * Stops the tracking process
     */
    void stop() throws Error;

    /**
     * Adds a friendly obstruction to the tracker session
     *
     * @param view    the obstruction view
     * @param purpose the purpose of the obstruction
     * @param reason  the reason of obstruction
     */
    void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason);

    /**
     * Adds a listener to the tracker
     *
     * @param listener the listener added
     */
    void addListener(Listener listener);

    /**
     * Removes a listener from the tracker
     *
     * @param listener the listener removed
     */
    void removeListener(Listener listener);

    /**
     * OpenMeasurement factory class
     */
    class Factory {

        final String partnerName;

        final String partnerVersion;

        final BaseVideoView videoView;

        Config config;

        Listener listener;

        /**
         * Creates an instance of OpenMeasurement Factory
         *
         * @param partnerName    the partner name
         * @param partnerVersion the partner version
         * @param videoView      the video view to measure
         */
        public Factory(String partnerName, String partnerVersion, BaseVideoView videoView) {
            // All three arguments are mandatory. A null one throws before anything is stored.
            if (partnerName == null || partnerVersion == null || videoView == null) {
                throw new IllegalArgumentException("You must provide a partner name and version with a valid video view");
            }
            this.partnerName = partnerName;
            this.partnerVersion = partnerVersion;
            this.videoView = videoView;
            // The default config has no extra scripts and no reference data, so calling with() is
            // optional.
            this.config = new OpenMeasurementTracker.Config();
        }

        /**
         * Sets an {@link Config} to the tracker
         *
         * @param config the configuration
         * @return the tracker factory
         */
        public Factory with(Config config) {
            // Replaces the whole config, so scripts added to an earlier Config are dropped. The
            // config must not be null, because create() reads its fields.
            this.config = config;
            return this;
        }

        /**
         * Sets a {@link Listener} to the tracker
         *
         * @param listener the listener
         * @return the tracker factory
         */
        public Factory listener(Listener listener) {
            // Only one listener is kept here, and a second call replaces the first. Further
            // listeners can be added on the tracker itself.
            this.listener = listener;
            return this;
        }

        /**
         * construct an instance of {@link OpenMeasurementTracker}
         *
         * @return the tracker instance
         */
        public OpenMeasurementTracker create() {
            // The tracker reads the factory fields once, here. The Config's script list is shared
            // rather than copied, so scripts added to that Config later are still seen.
            return new SSAIOpenMeasurementTracker(this);
        }
    }

    /**
     * OpenMeasurementTracker configs..
     */
    final class Config {

        /**
         * These scripts are appended after the ad's own verifications each time a session starts.
         */
        final ArrayList<VerificationScriptResource> scripts = new ArrayList<>();

        String referenceData;

        /**
         * Provides a verification script to be used by the tracker
         *
         * @param contentUrl the URL that points to the verification script
         * @return the tracker configuration
         * @throws Error when an error occurs
         */
        public Config withVerificationScript(String contentUrl) throws Error {
            // A malformed URL is rethrown as a tracker Error that keeps only the message. The
            // original exception is not chained.
            try {
                scripts.add(VerificationScriptResource.createVerificationScriptResourceWithoutParameters(new URL(contentUrl)));
                return this;
            } catch (MalformedURLException e) {
                throw new Error(e.getMessage());
            }
        }

        /**
         * Provides a verification script with vendor key and parameters to be used by the tracker
         *
         * @param vendorKey  the vendor key
         * @param contentUrl the URL that points to the verification script
         * @param params     the verification parameters
         * @return the tracker configuration
         * @throws Error when the URL is malformed
         */
        public Config withVerificationScript(String vendorKey, String contentUrl, String params) {
            // Same rule as above: a malformed URL becomes an Error carrying only the message.
            try {
                scripts.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, new URL(contentUrl), params));
                return this;
            } catch (MalformedURLException e) {
                throw new Error(e.getMessage());
            }
        }

        /**
         * Adds an extra information to the tracker session
         *
         * @param referenceData a JSON object with extra information (you make up the keys and values)
         * @return the tracker configuration
         */
        public Config withCustomReferenceData(String referenceData) {
            // Passed unchanged as custom reference data to every ad session. Null means none.
            this.referenceData = referenceData;
            return this;
        }
    }

    /**
     * {@link OpenMeasurementTracker} error
     */
    final class Error extends RuntimeException {
        Error(String message) {
            super(message);
        }
    }

    /**
     * OpenMeasurementTracker listener
     */
    interface Listener {

        /**
         * Emits when tracking started
         */
        void onStartTracking();

        /**
         * Emits when an event occurs
         *
         * @param event the event fired {@link AdEventType}
         */
        void onEvent(AdEventType event);

        /**
         * Emits tracking stopped
         */
        void onStoppedTracking();
    }
}
