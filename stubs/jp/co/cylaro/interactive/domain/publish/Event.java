// Stand-in for the VR Interactive Tracking SDK's beacon event that a repository sends.
package jp.co.cylaro.interactive.domain.publish;

public class Event {
    private final URI uri;

    public Event(URI uri) {
        this.uri = uri;
    }

    public URI getURI() {
        return uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
