/*
 * Converts one game-info XML element to and from NationalGameDetailResponse.GameInfo through the
 * TikXml reader and writer. The constructor registers one binder per known child tag. fromXml
 * drains the element's attributes, then walks its children, handing each known tag to its binder,
 * which stores the text in a ValueHolder. It then passes the collected strings to the GameInfo
 * constructor. toXml writes the same two child tags back out and leaves out any whose value is
 * null.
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

public class GameInfo$$TypeAdapter implements TypeAdapter<NationalGameDetailResponse.GameInfo> {

  /**
   * Keys are child tag names, matched case-sensitively, so <gameDate> counts as unknown; the map
   * is filled once in the constructor and afterwards only read by fromXml.
   */
  private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<>();

  public GameInfo$$TypeAdapter() {
    // Each binder runs after fromXml has opened the child and read its name: it consumes the
    // child's attributes, then its text, and leaves closing the element to fromXml. A repeated
    // GameStateID overwrites the earlier value.
    childElementBinders.put("GameStateID", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        // Child attributes carry nothing for the model; in strict mode a name such as id aborts
        // parsing, while xmlns and xmlns:x declarations are skipped whatever the config.
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        parentHolder.gameState = reader.nextTextContent();
      }
    });
    childElementBinders.put("GameDate", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        parentHolder.gameDate = reader.nextTextContent();
      }
    });
  }
  /**
   * Expects the reader inside the element with its name already read, and returns without closing
   * it, which the caller does. A missing child leaves its holder field null: an element holding
   * only <GameDate>X</GameDate> yields gameDate "X" and gameState null.
   */
  @Override
  public NationalGameDetailResponse.GameInfo fromXml(XmlReader reader, TikXmlConfig config) throws IOException {

    ValueHolder valueHolder = new ValueHolder();


    // Attributes

    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Attributes are read before any child content; in strict mode only xmlns-prefixed names
      // pass, otherwise every attribute is skipped.
      if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() +
          " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    while (true) {

      // Inner Child Elements

      if (reader.hasElement()) {

        // The child opened here is closed by endElement after its binder returns, so the reader is
        // balanced for the next sibling.
        reader.beginElement();

        String tagName = reader.nextElementName();

        ChildElementBinder<ValueHolder> childElementBinder = childElementBinders.get(tagName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, valueHolder);
          reader.endElement();
          continue;
        }

        // Unknown tags fail in strict mode; otherwise skipRemainingElement discards the rest of
        // that child and the loop moves on.
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path \'" + reader.getPath() + "\' to java class. " +
            "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }

      // Text Content

      } else if(reader.hasTextContent()) {
        // Loose text directly inside the element has no field either, so it follows the same
        // strict-or-skip rule.
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() +
            " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder" +
            "().exceptionOnUnreadXml(false).build().");
        } else {
          // consume it as this xml element should be skipped
          reader.skipTextContent();
        }
      } else {
        // Neither a child nor text follows, meaning only this element's end is left.
        break;
      }
    }

    // The constructor takes the date first and the state second, the reverse of the order the
    // binders are registered in.
    return new NationalGameDetailResponse.GameInfo(valueHolder.gameDate, valueHolder.gameState);
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, NationalGameDetailResponse.GameInfo value, String overridingXmlElementTagName) throws IOException {

    // A null value writes nothing, not even an empty element.
    if (value == null) return;

    // A caller-supplied tag name replaces the default gameInfo, so the adapter can serve fields
    // mapped under other names.
    if (overridingXmlElementTagName == null) {
      writer.beginElement("gameInfo");
    } else {
      writer.beginElement(overridingXmlElementTagName);
    }


    // inner child elements

    if(value.getGameState() != null) {
      // A child is written only when its value is non-null, so a null field is written as an
      // absent tag, which fromXml again reads as null.
      writer.beginElement("GameStateID");

      if(value.getGameState() != null) {
        writer.textContent(value.getGameState());
      }

      writer.endElement();

    }
    if(value.getGameDate() != null) {
      writer.beginElement("GameDate");

      if(value.getGameDate() != null) {
        writer.textContent(value.getGameDate());
      }

      writer.endElement();

    }

    // Closes the outer element; each beginElement in this method is paired with one endElement.
    writer.endElement();
  }

  // Value Holder

  static class ValueHolder {
    String gameDate;
    String gameState;
  }
}
