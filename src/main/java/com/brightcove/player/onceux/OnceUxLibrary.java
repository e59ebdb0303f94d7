/*
 * Factory for ad responses that passes its Properties to each VMAP response it builds.
 */
package com.brightcove.player.onceux;

import com.brightcove.player.onceux.vmap.VmapAdResponseImpl;

import java.util.Properties;

public class OnceUxLibrary {
    public Properties properties;

    public OnceUxLibrary() {
        this.properties = new Properties();
    }

    public OnceUxLibrary(Properties properties) {
        this.properties = properties;
    }

    /**
     * With no URL there is nothing to load, so this gives an error response carrying the
     * no-metadata-URL message.
     */
    public AdResponse getAdResponse() {
        return new ErrorAdResponseImpl();
    }

    public AdResponse getAdResponse(ProtocolType protocolType, FormatType formatType, String url) {
        // Only the protocol picks the result; formatType is not read. A null protocolType makes
        // this switch throw NullPointerException.
        switch (protocolType) {
            case VMAP:
                return new VmapAdResponseImpl(url, this.properties);
            case UNSUPPORTED:
            default:
                return new ErrorAdResponseImpl(url);
        }
    }
}
