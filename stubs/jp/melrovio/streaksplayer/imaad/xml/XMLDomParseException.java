// Stand-in for the STREAKS Player SDK's imaad.xml.XMLDomParseException (vendor AAR): a VAST/VMAP document
// that can't be read as the SDK expects.
package jp.melrovio.streaksplayer.imaad.xml;

public class XMLDomParseException extends Exception {
    public XMLDomParseException(String message) {
        super(message);
    }

    public XMLDomParseException(Exception cause) {
        super(cause);
    }
}
