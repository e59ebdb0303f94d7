/*
 * Shared XML pull-parsing support. Every parse goes through parseInCurrentTag, which walks events
 * from the current tag to its matching end tag, calling a start-tag listener for each start tag
 * and optionally a text listener for leaf text. parse and the XmlElement overload use it to build
 * an XmlElement tree, while subclasses pass their own listeners to read elements directly.
 * XmlElement then offers case-insensitive path lookup over that tree.
 */
package jp.co.zenneno.videoplayerlib.data.parsers;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XMLパーサー共通クラス
 */
public class XmlParser {

    /**
     * Attribute name that both parsers read to key their entries.
     */
    public static final String STR_ELEMENT_ID = "id";

    /**
     * XMLタグ解析
     * @param xml XML文字列
     * @return XmlElement 解析結果データ
     */
    public static XmlElement parse(String xml) {
        // XmlPullParserException and IOException are printed and turned into null, as is a
        // document with no element.
        try {
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlFactory.newPullParser();
            StringReader stringReader = new StringReader(xml);
            parser.setInput(stringReader);

            final List<XmlElement> result = new ArrayList<XmlElement>();

            parseInCurrentTag(parser, new DetectStartTagListener() {
                @Override
                public void onDetected(XmlPullParser pullParser) throws IOException, XmlPullParserException {
                    // Each top-level start tag becomes an element with its attributes, and the
                    // recursive call fills its subtree through its end tag; only the first
                    // collected element, the root for well-formed XML, is returned.
                    XmlElement xmlElement = new XmlElement(pullParser.getName());
                    for (int i = 0; i < pullParser.getAttributeCount(); i++) {
                        String attr = pullParser.getAttributeName(i);
                        xmlElement.setAttribute(attr, pullParser.getAttributeValue(null, attr));
                    }
                    parseInCurrentTag(pullParser, xmlElement);
                    result.add(xmlElement);
                }
            });

            if (result.size() > 0) {
                return result.get(0);
            } else {
                return null;
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface DetectTextListener {
        void onDetected(String text);
    }

    /**
     * Called with the parser on a start tag; if the implementation does not consume the element,
     * the walk descends into it and reports the nested start tags to the same listener.
     */
    public interface DetectStartTagListener {
        void onDetected(XmlPullParser parser) throws IOException, XmlPullParserException;
    }

    /**
     * Each child start tag becomes a child XmlElement with its attributes, built recursively and
     * added once complete, so children keep document order; leaf text goes to setText.
     */
    protected static void parseInCurrentTag(XmlPullParser parser, XmlElement element) throws IOException,
            XmlPullParserException {
        parseInCurrentTag(parser, new DetectStartTagListener() {
            @Override
            public void onDetected(XmlPullParser pullParser) throws IOException, XmlPullParserException {
                XmlElement childElement = new XmlElement(pullParser.getName());
                for (int i = 0; i < pullParser.getAttributeCount(); i++) {
                    String attr = pullParser.getAttributeName(i);
                    childElement.setAttribute(attr, pullParser.getAttributeValue(null, attr));
                }
                parseInCurrentTag(pullParser, childElement);
                element.addChild(childElement);
            }
        }, new DetectTextListener() {
            @Override
            public void onDetected(String text) {
                element.setText(text);
            }
        });
    }

    protected static void parseInCurrentTag(XmlPullParser parser, DetectStartTagListener listener) throws IOException, XmlPullParserException {
        parseInCurrentTag(parser, listener, null);
    }

    protected static void parseInCurrentTag(XmlPullParser parser, DetectStartTagListener listener,
                                            DetectTextListener textListener) throws IOException, XmlPullParserException {
        boolean foundStartTag = false;
        // Depth of the tag the parser is on when called; its own end tag reports the same depth,
        // which ends the walk. At document start the depth is 0, which no end tag matches, so the
        // walk runs to END_DOCUMENT.
        int currentDepth = parser.getDepth();

        parser.next();

        int eventType = parser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT){
            // Text is reported only if it precedes any child start tag and is directly followed by
            // an end tag: <b>x</b> reports "x", <b>x<c/></b> nothing. The next() here means the
            // checks below see the event after the text.
            if (eventType == XmlPullParser.TEXT && !foundStartTag) {
                String text = parser.getText();

                eventType = parser.next();

                if (eventType == XmlPullParser.END_TAG) {
                    if(textListener != null) {
                        textListener.onDetected(text);
                    }
                }
            }

            if(eventType == XmlPullParser.START_TAG) {
                foundStartTag = true;

                // タグ発見
                if(listener != null) {
                    listener.onDetected(parser);
                }
            } else if(eventType == XmlPullParser.END_TAG && parser.getDepth() == currentDepth) {
                return;
            }
            eventType = parser.next();
        }
    }

    /**
     * XMLタグ格納クラス
     */
    public static class XmlElement {
        private String name;

        /**
         * Created on the first setAttribute; a later value for the same key replaces the earlier
         * one.
         */
        private Map<String, String> attributes;

        /**
         * Stays null until the first addChild, so getChildren() returns null for a leaf, while
         * getChildren(name) returns a new, possibly empty list filtered by case-insensitive name.
         */
        private List<XmlElement> list;

        private String text;

        public static final String PATH_SEPARATOR = "/";

        public XmlElement(String name) {
            if(name == null) {
                throw new NullPointerException("element name is null.");
            }
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAttribute(String name) {
            if(attributes == null) {
                return null;
            }
            return attributes.get(name);
        }

        public void setAttribute(String key, String value) {
            if(attributes == null) {
                attributes = new HashMap<String, String>();
            }
            attributes.put(key, value);
        }

        public List<XmlElement> getChildren() {
            return list;
        }

        public List<XmlElement> getChildren(String name) {
            List<XmlElement> result = new ArrayList<XmlElement>();
            if(list == null) {
                return result;
            }
            for(XmlElement e : list) {
                if(e.getName().equalsIgnoreCase(name)) {
                    result.add(e);
                }
            }
            return result;
        }

        public void addChild(XmlElement xmlElement) {
            if(list == null) {
                list = new ArrayList<XmlElement>();
            }
            list.add(xmlElement);
        }

        public String getTrimmedText() {
            if (this.text == null) {
                return null;
            }
            return this.text.trim();
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public XmlElement safeFind(String path) {
            return safeFind(path, PATH_SEPARATOR);
        }

        public XmlElement safeFind(String path, String separator) {
            XmlElement result = find(path, separator);
            if(result != null) {
                return result;
            }
            // A missing path yields a new element with an empty name and no children, attributes
            // or text, so chained getTrimmedText or getChildren calls return null instead of
            // throwing.
            return new XmlParser.XmlElement("");
        }

        public XmlElement find(String path) {
            return find(path, PATH_SEPARATOR);
        }

        public XmlElement find(String path, String separator) {
            if(path == null || separator == null) {
                throw new NullPointerException("path or separator parameters is null.");
            }

            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces: "a/b" becomes two names, while "/" gives none and returns null.
            String[] split = path.split(separator);
            if (split.length == 0) {
                return null;
            }
            return find(this, split, 0);
        }

        private static XmlElement find(XmlElement element, String[] path, int idx) {
            List<XmlElement> children = element.getChildren();
            if(children == null) {
                return null;
            }

            String name = path[idx];
            for(int i=0 ; i<children.size() ; i++) {
                XmlElement child = children.get(i);
                // Names match ignoring case, and the first matching child at each level is
                // followed; later siblings with the same name are not searched.
                if(child.getName().equalsIgnoreCase(name)) {
                    if(path.length > idx+1) {
                        return find(child, path, idx+1);
                    } else {
                        return child;
                    }
                }
            }
            return null;
        }

    }
}
