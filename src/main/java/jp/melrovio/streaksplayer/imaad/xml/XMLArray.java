package jp.melrovio.streaksplayer.imaad.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The type XML array provider of parsed XML Document
 */
public class XMLArray extends XMLNode implements Serializable, Iterable<Object> {

  /**
   * This list is only ever filled by add(XMLObject), so every item is an XMLObject.
   */
  private ArrayList items;

  /**
   * Instantiates a new Xml array.
   */
  public XMLArray() {
    items = new ArrayList();
  }

  private void checkIndex(int index) throws XMLDomParseException {
    // An index at or past the size raises XMLDomParseException instead of an index error.
    if (index >= items.size()) {
      throw new XMLDomParseException("index " + index + " is out of index. array size is " + items.size());
    }
  }

  /**
   * Gets object.
   *
   * @param index the index
   * @return the object
   * @throws XMLDomParseException the xml dom parse exception
   */
  public XMLObject getObject(int index) throws XMLDomParseException {
    checkIndex(index);
    checkType(index, XMLObject.class);
    return (XMLObject) items.get(index);
  }

  /**
   * Instantiates a new Xml array.
   *
   * @param options the options
   */
  public XMLArray(ParseOptions options) {
    // The default options created by the XMLNode constructor are replaced by the given instance,
    // which is shared rather than copied.
    this();
    setOptions(options);
  }

  private void checkType(int index, Class<?> checkedType) throws XMLDomParseException {
    // The comparison is on the exact class, so subclasses of the expected type are rejected.
    if (items.get(index).getClass() != checkedType) {
      throw new XMLDomParseException("index " + index + " '" + items.get(index).getClass() + "' is not " + checkedType.getSimpleName());
    }
  }

  /**
   * Size of item count.
   *
   * @return the item count
   */
  public int size() {
    return items.size();
  }

  /**
   * Add a object to Array
   *
   * @param newItem the new item
   */
  public void add(XMLObject newItem) {
    items.add(newItem);
  }

  @Override
  public Iterator iterator() {
    return items.iterator();
  }
}
