/*
 * Converts one pitcher XML element to and from NationalGameDetailResponse.Pitcher through the
 * TikXml reader and writer. The constructor registers binders for five child tags: four hold text
 * and one holds an integer. fromXml drains the element's attributes, dispatches each child to its
 * binder, which writes into a shared ValueHolder, and then builds the Pitcher from the holder.
 * toXml writes the four text children only when they are non-null, and always writes the integer
 * child.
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

public class Pitcher$$TypeAdapter implements TypeAdapter<NationalGameDetailResponse.Pitcher> {

  /**
   * Keys are exact, case-sensitive child tag names; the map is filled once in the constructor and
   * only read by fromXml afterwards.
   */
  private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<>();

  public Pitcher$$TypeAdapter() {
    // Each binder is entered after fromXml has opened the child and read its name; it reads
    // attributes, then text, and must not close the element, since fromXml calls endElement right
    // after it. A repeated tag overwrites the earlier value.
    childElementBinders.put("NameS", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        // Non-xmlns attributes on a child abort parsing in strict mode; xmlns declarations and, in
        // lenient mode, all other attributes are skipped.
        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        parentHolder.shortName = reader.nextTextContent();
      }
    });
    childElementBinders.put("Num", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        parentHolder.uniformNumber = reader.nextTextContent();
      }
    });
    childElementBinders.put("NameL", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        parentHolder.fullName = reader.nextTextContent();
      }
    });
    childElementBinders.put("ID", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        parentHolder.id = reader.nextTextContent();
      }
    });
    childElementBinders.put("Arm", new ChildElementBinder<ValueHolder>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder parentHolder) throws IOException {

        while(reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns", 0)) {
            throw new IOException("Unread attribute \'" + attributeName + '\'' + " at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        // Arm is the only numeric field, and the reader parses its text as an int. When no Arm tag
        // appears, dominantArmIndex keeps the int default 0, so it cannot be told apart from an
        // explicit <Arm>0</Arm>.
        parentHolder.dominantArmIndex = reader.nextTextContentAsInt();
      }
    });
  }
  /**
   * Expects the reader inside the pitcher element with its name already read, and returns before
   * its end without closing it. Children may come in any order: <Num>18</Num><ID>7</ID> sets
   * uniformNumber "18" and id "7", leaves both names null and sets the arm index to 0.
   */
  @Override
  public NationalGameDetailResponse.Pitcher fromXml(XmlReader reader, TikXmlConfig config) throws IOException {

    ValueHolder valueHolder = new ValueHolder();


    // Attributes

    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Attributes must be drained before children can be read; in strict mode any name not
      // starting with xmlns fails.
      if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() +
          " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    while (true) {

      // Inner Child Elements

      if (reader.hasElement()) {

        // The child is opened here and closed after its binder returns, keeping begin and end
        // calls paired.
        reader.beginElement();

        String tagName = reader.nextElementName();

        // A null result means the tag has no binder and falls through to the strict-or-skip
        // handling below.
        ChildElementBinder<ValueHolder> childElementBinder = childElementBinders.get(tagName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, valueHolder);
          reader.endElement();
          continue;
        }

        // In lenient mode skipRemainingElement discards the rest of the unknown child together
        // with anything nested in it.
        if(config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path \'" + reader.getPath() + "\' to java class. " +
            "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }

      // Text Content

      } else if(reader.hasTextContent()) {
        // Loose text directly inside the pitcher element has no field, so it follows the same
        // strict-or-skip rule as unknown tags.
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

    // Argument order is id, uniform number, short name, full name, arm index; it differs from both
    // the tag registration order and the write order.
    return new NationalGameDetailResponse.Pitcher(valueHolder.id, valueHolder.uniformNumber, valueHolder.shortName, valueHolder.fullName, valueHolder.dominantArmIndex);
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, NationalGameDetailResponse.Pitcher value, String overridingXmlElementTagName) throws IOException {

    // A null pitcher produces no output at all.
    if (value == null) return;

    // A caller-supplied name replaces the default pitcher tag for the outer element only; the
    // child tag names stay fixed.
    if (overridingXmlElementTagName == null) {
      writer.beginElement("pitcher");
    } else {
      writer.beginElement(overridingXmlElementTagName);
    }


    // inner child elements

    if(value.getShortName() != null) {
      // Children are written in the order NameS, Num, NameL, ID, Arm, and a null text field is
      // written as an absent tag, which fromXml reads back as null.
      writer.beginElement("NameS");

      if(value.getShortName() != null) {
        writer.textContent(value.getShortName());
      }

      writer.endElement();

    }
    if(value.getUniformNumber() != null) {
      writer.beginElement("Num");

      if(value.getUniformNumber() != null) {
        writer.textContent(value.getUniformNumber());
      }

      writer.endElement();

    }
    if(value.getFullName() != null) {
      writer.beginElement("NameL");

      if(value.getFullName() != null) {
        writer.textContent(value.getFullName());
      }

      writer.endElement();

    }
    if(value.getId() != null) {
      writer.beginElement("ID");

      if(value.getId() != null) {
        writer.textContent(value.getId());
      }

      writer.endElement();

    }

    // Arm has no null check because the value is a primitive int, so it is always written; a
    // pitcher parsed without Arm is written back with <Arm>0</Arm>.
    writer.beginElement("Arm");

    writer.textContent(value.getDominantArmIndex());

    writer.endElement();

    // Closes the outer element opened at the start of the method.
    writer.endElement();
  }

  // Value Holder

  static class ValueHolder {
    String id;
    String uniformNumber;
    String shortName;
    String fullName;
    /**
     * Starts at 0 and stays 0 unless an Arm child is read.
     */
    int dominantArmIndex;
  }
}
