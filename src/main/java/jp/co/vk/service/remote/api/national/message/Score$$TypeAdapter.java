/*
 * Converts one score XML element to and from NationalGameScoreResponse.Score through the TikXml
 * reader and writer. The constructor registers binders for two text children, score and path.
 * fromXml drains the element's attributes, routes each child through its binder into a ValueHolder
 * and builds the Score from the two strings. toXml writes them back under the same tags, skipping
 * null values. The outer element's default name is score as well, so a full element looks like
 * <score><score>2</score><path>p</path></score>.
 */
package jp.co.vk.service.remote.api.national.message;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Score$$TypeAdapter implements TypeAdapter<NationalGameScoreResponse.Score> {

  private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<>();

  public Score$$TypeAdapter() {
    // This key matches only a nested score tag: the outer element has already been opened by the
    // caller, so the map is consulted for children alone.
    childElementBinders.put("score", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        // Child attributes are not mapped; strict mode rejects any whose name does not start with
        // xmlns, and lenient mode skips them.
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        parentHolder.score = reader.nextTextContent();
      }
    });
    // The path child's text is stored as highlightVideoId; no other tag fills that field.
    childElementBinders.put("path", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        parentHolder.highlightVideoId = reader.nextTextContent();
      }
    });
  }
  /**
   * Expects the reader inside the outer element with its name already read, and returns without
   * closing it. A missing child leaves its field null, so <score><path>p</path></score> yields
   * score null and highlightVideoId "p".
   */
  @Override
  public NationalGameScoreResponse.Score fromXml(XmlReader reader, TikXmlConfig config) throws IOException {

    ValueHolder valueHolder = new ValueHolder();


    // Attributes

    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Attributes come before child content and must be consumed first; only xmlns-prefixed names
      // survive strict mode.
      if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() +
          " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    while (true) {

      // Inner Child Elements

      if (reader.hasElement()) {

        // The child opened here is closed by endElement after its binder returns.
        reader.beginElement();

        String tagName = reader.nextElementName();

        ChildElementBinder<ValueHolder> childElementBinder = childElementBinders.get(tagName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, valueHolder);
          reader.endElement();
          continue;
        }

        // Unknown child tags throw in strict mode and are skipped along with their contents
        // otherwise.
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path \'" + reader.getPath() + "\' to java class. " +
            "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }

      // Text Content

      } else if(reader.hasTextContent()) {
        // Loose text in the outer element has no field and is rejected or skipped under the same
        // rule.
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() +
            " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder" +
            "().exceptionOnUnreadXml(false).build().");
        } else {
          // consume it as this xml element should be skipped
          reader.skipTextContent();
        }
      } else {
        // Nothing but the end of this element is left.
        break;
      }
    }

    // Arguments go in the order score, then highlight id.
    return new NationalGameScoreResponse.Score(valueHolder.score, valueHolder.highlightVideoId);
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, NationalGameScoreResponse.Score value, String overridingXmlElementTagName) throws IOException {

    // A null score writes nothing.
    if (value == null) return;

    // Without an override the outer tag is score, the same name used for its first child below.
    if (overridingXmlElementTagName == null) {
      writer.beginElement("score");
    } else {
      writer.beginElement(overridingXmlElementTagName);
    }


    // inner child elements

    if(value.getScore() != null) {
      // Written only when non-null; with score "2" and a null highlight id the output is
      // <score><score>2</score></score>.
      writer.beginElement("score");

      if(value.getScore() != null) {
        writer.textContent(value.getScore());
      }

      writer.endElement();

    }
    if(value.getHighlightVideoId() != null) {
      writer.beginElement("path");

      if(value.getHighlightVideoId() != null) {
        writer.textContent(value.getHighlightVideoId());
      }

      writer.endElement();

    }

    // Closes the outer element, pairing with the beginElement at the top of the method.
    writer.endElement();
  }

  // Value Holder

  static class ValueHolder {
    String score;
    String highlightVideoId;
  }
}
