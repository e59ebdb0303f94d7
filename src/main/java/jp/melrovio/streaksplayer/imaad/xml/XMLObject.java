package jp.melrovio.streaksplayer.imaad.xml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Xml Object provider of parsed XML tag
 */
public class XMLObject extends XMLNode implements Serializable {

    /**
     * Values are XMLObject, or an XMLArray when a tag repeats. Keys are tag names.
     */
    private Map elements;
    private Map attributes;
    private String text;

    private boolean checkAttribute(String attributeKey, boolean throwException)
            throws XMLDomParseException {
        if (!hasAttribute(attributeKey)) {
            if (throwException) {
                throw new XMLDomParseException("key '" + attributeKey + "' attribute item is not exists.");
            }
            return false;
        }

        return true;
    }

    private boolean checkKey(String key, boolean throwException) throws XMLDomParseException {
        if (!hasElement(key)) {
            if (throwException) {
                throw new XMLDomParseException("key '" + key + "' is not exists.");
            }
            return false;
        }

        return true;
    }


    /**
     * Instantiates a new XMLObject.
     *
     * @param xml the xml
     * @throws XMLDomParseException the xml dom parse exception
     */
    public XMLObject(String xml) throws XMLDomParseException {
        this(xml, null);
    }

    /**
     * Instantiates a new XMLObject.
     *
     * @param xml     the xml
     * @param options the options
     * @throws XMLDomParseException the xml dom parse exception
     */
    public XMLObject(String xml, ParseOptions options) throws XMLDomParseException {
        // Options that are null keep the defaults, and trimSpaces is on. The parsed root's maps
        // are adopted directly, so this object holds the document root under its own tag name.
        this(options);

        XMLObject ret = XMLParser.parse(xml, getOptions());
        this.elements = ret.getElements();
        this.attributes = ret.getAttributes();
        this.text = ret.getText();
        // The parser built its result with the same options, so this reassigns the instance
        // already in use.
        setOptions(ret.getOptions());
    }

    private boolean checkElementType(String key, Class<?> checkedType, boolean throwException)
            throws XMLDomParseException {
        // Precondition: the key must exist, because a missing key makes get return null and this
        // line throws NullPointerException. Callers run checkKey first.
        if (elements.get(key).getClass() != checkedType) {
            if (throwException) {
                throw new XMLDomParseException("key '" + key + "' is not " + checkedType.getSimpleName());
            }

            return false;
        }

        return true;
    }


    /**
     * Instantiates a new XMLObject.
     */
    public XMLObject() {
        this.elements = new HashMap();
        this.attributes = new HashMap();
        text = null;
    }

    /**
     * Instantiates a new XMLObject.
     *
     * @param options the options
     */
    public XMLObject(ParseOptions options) {
        this();
        if (options != null) {
            setOptions(options);
        }
    }

    private Map getElements() {
        return elements;
    }

    /**
     * Gets inner text of object.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Gets boolean.
     *
     * @param attributeKey the name
     * @return the boolean
     * @throws XMLDomParseException the xml dom parse exception
     */
    public boolean getBoolean(String attributeKey) throws XMLDomParseException {
        checkAttribute(attributeKey, true);
        Object value = this.attributes.get(attributeKey);
        // Boolean.valueOf never throws. Only "true", in any case, gives true, and every other
        // string gives false.
        if (value instanceof String) {
            try {
                return Boolean.valueOf((String) value);
            } catch (Exception e) {
                throw new XMLDomParseException(e);
            }
        } else if (!(value instanceof Boolean)) {
            throw new XMLDomParseException("'" + attributeKey + "' is not a integer value");
        }

        return ((Boolean) value).booleanValue();
    }

    private Map getAttributes() {
        return attributes;
    }


    /**
     * Gets element.
     *
     * @param elementKey the name
     * @return the element
     * @throws XMLDomParseException the xml dom parse exception
     */
    public Object getElement(String elementKey) throws XMLDomParseException {
        checkKey(elementKey, true);
        return this.elements.get(elementKey);
    }

    /**
     * Gets array.
     *
     * @param elementKey the name
     * @return the array
     * @throws XMLDomParseException the xml dom parse exception
     */
    public XMLArray getArray(String elementKey) throws XMLDomParseException {
        checkKey(elementKey, true);
        // A single child is wrapped in a new one-element array. Adding to that returned array does
        // not change this object, so the parser stores an array first before appending to it.
        if (checkElementType(elementKey, XMLArray.class, false)) {
            return (XMLArray) this.elements.get(elementKey);
        } else if (checkElementType(elementKey, XMLObject.class, false)) {
            XMLObject object = (XMLObject) this.elements.get(elementKey);
            XMLArray arr = new XMLArray();
            arr.add(object);
            return arr;
        } else {
            throw new XMLDomParseException("'" + elementKey + "' array was not found");
        }
    }

    /**
     * Gets array or null.
     *
     * @param elementKey the name
     * @return the array or null
     */
    public XMLArray getArrayOrNull(String elementKey) {
        // Returns null both when the key is missing and when the value is neither an array nor an
        // object.
        try {
            return getArray(elementKey);
        } catch (XMLDomParseException e) {
            return null;
        }
    }

    /**
     * Gets object.
     *
     * @param elementKey the name
     * @return the object
     * @throws XMLDomParseException the xml dom parse exception
     */
    public XMLObject getObject(String elementKey) throws XMLDomParseException {
        checkKey(elementKey, true);
        // A repeated tag is stored as an XMLArray, so it throws here and getObjectOrNull returns
        // null for it.
        checkElementType(elementKey, XMLObject.class, true);
        return (XMLObject) this.elements.get(elementKey);
    }

    /**
     * Gets object or null.
     *
     * @param elementKey the name
     * @return the object or null
     */
    public XMLObject getObjectOrNull(String elementKey) {
        try {
            return getObject(elementKey);
        } catch (XMLDomParseException e) {
            return null;
        }
    }

    /**
     * Get element or else throws exception provide default value
     *
     * @param elementKey   the item name
     * @param defaultValue the default value
     * @return the text element value or default value
     */
    public String getTextOrDefault(String elementKey, String defaultValue) {
        // The default is returned only when the element is missing or repeated. A present element
        // without text yields null.
        try {
            return getTextElement(elementKey);
        } catch (XMLDomParseException e) {
            return defaultValue;
        }
    }

    /**
     * Get int value or else throws exception provide default value
     *
     * @param attributeKey the item name
     * @param defaultValue the default value
     * @return the int value or default value
     */
    public int getIntOrDefault(String attributeKey, int defaultValue) {
        try {
            return getInt(attributeKey);
        } catch (XMLDomParseException e) {
            return defaultValue;
        }
    }

    /**
     * Get string value or else throws exception provide default value
     *
     * @param attributeKey the item name
     * @param defaultValue the default value
     * @return the string value or default value
     */
    public String getStringOrDefault(String attributeKey, String defaultValue) {
        try {
            return getAttribute(attributeKey);
        } catch (XMLDomParseException e) {
            return defaultValue;
        }
    }

    /**
     * Get boolean value or else throws exception provide default value
     *
     * @param attributeKey the item name
     * @param defaultValue the default value
     * @return the boolean value or default value
     */
    public boolean getBooleanOrDefault(String attributeKey, boolean defaultValue) {
        try {
            return getBoolean(attributeKey);
        } catch (XMLDomParseException e) {
            return defaultValue;
        }
    }

    /**
     * Has element boolean.
     *
     * @param elementKey the element key
     * @return the boolean
     */
    public boolean hasElement(String elementKey) {
        return this.elements.containsKey(elementKey);
    }

    /**
     * Whether this object has a specific attribute
     *
     * @param attributeKey the name of attribute
     * @return the boolean
     */
    public boolean hasAttribute(String attributeKey) {
        return this.attributes.containsKey(attributeKey);
    }

    /**
     * Gets attribute
     *
     * @param attributeKey the name of attribute
     * @return the attribute value
     * @throws XMLDomParseException if the attribute does not exist.
     */
    public String getAttribute(String attributeKey) throws XMLDomParseException {
        checkAttribute(attributeKey, true);
        Object ret = this.attributes.get(attributeKey);
        // The parser stores attributes only as strings. Other values are converted with
        // String.valueOf.
        return (ret instanceof String) ? (String) ret : String.valueOf(ret);
    }

    /**
     * Gets int.
     *
     * @param attributeKey the name
     * @return the int
     * @throws XMLDomParseException the xml dom parse exception
     */
    public int getInt(String attributeKey) throws XMLDomParseException {
        checkAttribute(attributeKey, true);
        Object value = this.attributes.get(attributeKey);
        if (value instanceof String) {
            try {
                // A non-numeric string throws NumberFormatException, which is wrapped. As a
                // result, getIntOrDefault also returns the default for malformed numbers.
                return Integer.valueOf((String) value);
            } catch (Exception e) {
                throw new XMLDomParseException(e);
            }
        }

        if (!(value instanceof Integer)) {
            throw new XMLDomParseException("'" + attributeKey + "' is not a integer value");
        }

        return ((Integer) value).intValue();
    }

    /**
     * Put a elment
     *
     * @param key    the element name
     * @param object the element {@link XMLObject}
     */
    public void putElement(String key, XMLObject object) {
        // Putting an existing key replaces the previous value.
        elements.put(key, object);
    }

    /**
     * Put a elment by {@link XMLArray}
     *
     * @param key   the element name
     * @param array the {@link XMLArray}
     */
    public void putElement(String key, XMLArray array) {
        this.elements.put(key, array);
    }

    /**
     * Add a attribute to object
     *
     * @param key   the attribute name
     * @param value the attribute value
     */
    public void putAttribute(String key, String value) {
        this.attributes.put(key, value);
    }

    /**
     * Gets text element by key
     *
     * @param key the element name
     * @return the text element
     * @throws XMLDomParseException the xml dom parse exception
     */
    public String getTextElement(String key) throws XMLDomParseException {
        checkKey(key, true);
        // Accepts a String value or a single child's text. A repeated tag is rejected, and a child
        // without text yields null.
        if (checkElementType(key, String.class, false)) {
            return (String) this.elements.get(key);
        } else if (checkElementType(key, XMLObject.class, false)) {
            XMLObject obj = (XMLObject) this.elements.get(key);
            return obj.getText();
        } else {
            throw new XMLDomParseException("'" + key + "' is not a text-only tag");
        }
    }

    /**
     * Sets text
     *
     * @param value the text
     */
    public void setText(String value) {
        this.text = value;
    }
}
