// Stand-in for the VR Interactive Tracking SDK's answer to a beacon: the HTTP status, if one came, and a text.
package jp.co.cylaro.interactive.domain.publish;

public class Response {
    private final Status status;
    private final Text text;

    public Response(Status status, Text text) {
        this.status = status;
        this.text = text;
    }

    public Response(Text text) {
        this(null, text);
    }

    /** Whether the beacon server took the beacon (a 2xx status). */
    public boolean isAccepted() {
        return status != null && status.code >= 200 && status.code < 300;
    }

    @Override
    public String toString() {
        return (status == null ? "" : status.code + " ") + text.value;
    }

    public static class Status {
        final int code;

        public Status(int code) {
            this.code = code;
        }
    }

    public static class Text {
        final String value;

        public Text(String value) {
            this.value = value;
        }
    }
}
