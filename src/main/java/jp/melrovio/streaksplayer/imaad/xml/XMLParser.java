/*
 * Builds an XMLObject tree from an XML string with Android's pull parser. parse removes whitespace
 * between tags, skips to the first start tag and passes it to parseElement. parseElement recurses
 * into child tags, copies attributes, keeps the element's text (trimmed when the options say so)
 * and returns at the matching end tag. A child name that repeats changes from one XMLObject to an
 * XMLArray. Pull-parser and IO errors are rethrown as XMLDomParseException.
 */
package jp.melrovio.streaksplayer.imaad.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Utility class to analyse Xml markup
 */
abstract class XMLParser {

    /**
     * parsing the xml content
     *
     * @param xml     the xml string
     * @param options the options
     * @return the xml object parsed result
     * @throws XMLDomParseException the xml dom parse exception
     */
    public final static XMLObject parse(String xml, XMLNode.ParseOptions options)
            throws XMLDomParseException {

        XmlPullParser parser = Xml.newPullParser();
        XMLObject ret = new XMLObject(options);
        try {
            // Removes whitespace between a '>' and the next '<', so "</a>\n  <b>" becomes
            // "</a><b>". Otherwise indentation after a child would arrive as a TEXT event and
            // replace the element's earlier text with an empty string.
            Pattern p = Pattern.compile(">[ \t\n\f\r]*<");
            Matcher m = p.matcher(xml);
            xml = m.replaceAll("><");

            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                int parseEvent = parser.getEventType();
                if (parseEvent == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    XMLObject elementObj = parseElement(parser, name, options);
                    if (ret.hasElement(name)) {
                        Object obj = ret.getElement(name);
                        if (obj instanceof XMLObject) {
                            XMLArray array = new XMLArray(ret.getOptions());
                            array.add(ret.getObject(name));
                            ret.putElement(name, array);
                        }

                        ret.getArray(name).add(elementObj);
                    } else {
                        // The root is stored under its own tag name, which is why callers look it
                        // up with getObject("VAST") and similar.
                        ret.putElement(name, elementObj);
                    }
                    // only the root element is parsed
                    break;
                } else {
                    // Skips the document start and any other non-tag events; input with no start
                    // tag returns an empty XMLObject.
                    parser.next();
                }
            }
        } catch (XmlPullParserException e) {
            throw new XMLDomParseException(e);
        } catch (IOException e) {
            throw new XMLDomParseException(e);
        }

        return ret;
    }

    private static final XMLObject parseElement(XmlPullParser parser, String elementName, XMLNode.ParseOptions options)
            throws XMLDomParseException {

        XMLObject ret = new XMLObject(options);
        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            ret.putAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        try {
            while (true) {
                // The recursive call consumes a child's whole subtree, including the child's end
                // tag, so an END_TAG seen at this level is this element's own.
                parser.next();
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    XMLObject elementObj = parseElement(parser, name, options);

                    // For three <Tracking> children, the first is stored as an XMLObject. The
                    // second turns that entry into an XMLArray holding both, and the third is
                    // appended to the array.
                    if (ret.hasElement(name)) {
                        Object obj = ret.getElement(name);
                        if (obj instanceof XMLObject) {
                            XMLArray array = new XMLArray(options);
                            array.add(ret.getObject(name));
                            ret.putElement(name, array);
                        }
                        ret.getArray(name).add(elementObj);
                    } else {
                        ret.putElement(name, elementObj);
                    }
                } else {
                    if (parser.getEventType() == XmlPullParser.TEXT) {
                        // Trimming removes ordinary whitespace and the full-width space at both
                        // ends. When an element has more than one TEXT event, the last one wins.
                        ret.setText((options.isTrimSpaces()) ? parser.getText()
                                .replaceAll("^[\\s　]*", "")
                                .replaceAll("[\\s　]*$", "") : parser.getText());
                    } else {
                        if (parser.getEventType() == XmlPullParser.END_TAG) {
                            break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            throw new XMLDomParseException(e);
        } catch (XMLDomParseException e) {
            throw e;
        } catch (IOException e) {
            throw new XMLDomParseException(e);
        } catch (Exception e) {
            throw new XMLDomParseException(e);
        }

        return ret;
    }

}
