// Stand-in for the Brightcove SSAI plug-in's ClickBase (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.ad;

import java.net.URI;

class ClickBase implements Click {
    private final Type type;
    private final String id;
    private final URI uri;

    ClickBase(Type type, String id, URI uri) {
        this.type = type;
        this.id = id;
        this.uri = uri;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public URI getUri() {
        return uri;
    }
}
