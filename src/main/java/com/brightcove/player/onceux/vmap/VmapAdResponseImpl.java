/*
 * Downloads an ad server's VMAP XML, parses it and exposes either a timeline built from it or
 * error details through the AdResponse accessors. The constructor does all the work: getXml
 * fetches the body, then VMAP parsing and TimelineImpl construction follow. A failure in any of
 * these steps records the exception, a message and the URL instead of throwing. The getters only
 * return the fields the constructor left behind, so callers should check hasError before using the
 * timeline or binding.
 */
package com.brightcove.player.onceux.vmap;

import com.brightcove.iab.impl.XppBase;
import com.brightcove.iab.vmap.VMAP;
import com.brightcove.player.onceux.AdResponse;
import com.brightcove.player.onceux.Timeline;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParserException;

public class VmapAdResponseImpl implements AdResponse {
    public static final String TAG = VmapAdResponseImpl.class.getSimpleName();
    public Exception errorException;
    public String errorMessage;
    public String errorUrl;
    public Timeline timeline;
    public XppBase binding;

    public VmapAdResponseImpl(String url, Properties requestProperties) {

        // Fetch the ad server response and create the timeline.
        String vmap = getXml(url, requestProperties);
        // getXml returns null when its fetch throws, and its catch has already filled the error
        // fields, so parsing is skipped and binding and timeline stay null.
        if (vmap != null) {
            try {

                // Get the VMAP binding.
                VMAP vmapBinding = new VMAP(vmap);
                // Parsing runs before the binding is stored or passed to TimelineImpl, so a parse
                // failure leaves both binding and timeline null.
                vmapBinding.parse();

                binding = vmapBinding;

                // Create the timeline.
                timeline = new TimelineImpl(url, vmapBinding);
            } catch (XmlPullParserException ex) {
                String msg = String.format("XML parsing exception occurred processing the ad server response from URL: %s",
                        url);
                errorException = ex;
                errorMessage = msg;
                errorUrl = url;
            } catch (Exception ex) {
                // Any other failure lands here, including one thrown while building the timeline;
                // in that case binding is already set while timeline stays null.
                String msg = String
                        .format("Unexpected exception occurred parsing the ad server response from URL: %s",
                                url);
                errorException = ex;
                errorMessage = msg;
                errorUrl = url;
            }
        }
    }

    private String getXml(String url, Properties requestProperties) {
        String ret = null;
        String line;
        StringBuilder sb;
        URLConnection connection = null;
        HttpURLConnection httpUrlConnection = null;
        try {


            // The instrumented connection is cast back to URLConnection so the rest of the method
            // can treat it as a plain connection.
            connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            // Request headers and status calls apply only to HTTP connections; connections for
            // other URL schemes are read directly.
            if (connection instanceof HttpURLConnection) {
                httpUrlConnection = (HttpURLConnection) connection;
                // Apply the caller's request headers.
                for (String key : requestProperties.stringPropertyNames()) {
                    String msg = "property: name = " + key + ", value = " + requestProperties.get(key);
                    // stringPropertyNames yields only entries whose key and value are both
                    // strings, so entries of any other type are never sent as headers.
                    connection.setRequestProperty(key, requestProperties.getProperty(key));
                }
                connection.setRequestProperty("Referer", "http://www.video-platform.example");
                // getResponseCode opens the connection, so every request header must be set before
                // this call.
                int responseCode = httpUrlConnection.getResponseCode();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.forName("UTF-8")));
            sb = new StringBuilder();

            try {
                // readLine strips line terminators, so the returned XML is the whole body joined
                // with no newlines between lines.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // The inner finally closes the reader even if reading fails midway, and the outer
                // catch still records that failure.
                reader.close();
            }
            ret = sb.toString();
            if (connection instanceof HttpURLConnection) {
                int responseCode2 = httpUrlConnection.getResponseCode();
                String responseMessage = httpUrlConnection.getResponseMessage();
            }

        } catch (Exception ex) {
            String msg = String.format("Unexpected exception occurred fetching the ad server response from url: %s",
                    url);
            errorException = ex;
            errorMessage = msg;
            errorUrl = url;
        } finally {
            if (connection != null) {
                // Disconnecting in the finally block releases the HTTP connection whether the read
                // succeeded or failed.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        }

        return ret;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getErrorUrl() {
        return errorUrl;
    }

    @Override
    public Timeline getTimeline() {
        return timeline;
    }

    @Override
    public boolean hasError() {
        // The error state depends only on the message; every path that records an error sets the
        // message together with the exception and URL.
        return errorMessage != null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("Ad response:\n"));
        sb.append(String.format("Error exception: %s; ", errorException));
        sb.append(String.format("error message: %s; ", errorMessage));
        sb.append(String.format("error URL: %s\n", errorUrl));
        sb.append(String.format("Timeline:\n%s\n", timeline));
        sb.append(String.format("Binding: %s\n", binding));
        return sb.toString();
    }

    /**
     * Returns the VMAP binding object.
     *
     * @return A reference to the VMAP binding or {@code null} if there was an error during the VMAP parsing.
     */
    @Override
    public XppBase getBinding() {
        return binding;
    }

    /**
     * Returns the exception if an exception is thrown.
     *
     * @return The exception or {@code null}.
     */
    @Override
    public Exception getErrorException() {
        return errorException;
    }

}
