/*
 * Converts between Batter objects and XML with the TikXml reader and writer. Reading looks up a
 * binder by tag name for each child element and stores the child's value in a ValueHolder, so
 * children may come in any order. The Batter is then built in one constructor call once the
 * element has no content left. Repeated Batting children are each decoded by the BattingResult
 * adapter taken from the config and appended to one list. Writing emits each non-null field as a
 * text child and each list entry as a Batting element, so the output can be read back by the same
 * binders.
 */
package jp.co.vk.service.remote.api.national.message;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Type adapter for {@link NationalGameDetailResponse.Batter}
 */

public  class Batter$$TypeAdapter implements TypeAdapter<NationalGameDetailResponse.Batter>{
    /**
     * Keyed by the exact, case-sensitive child tag name. Each adapter instance fills its own map
     * in the initializer below, and fromXml only reads it, so an unknown tag gets null and goes to
     * the unmapped-element branch.
     */
    private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<>();

    {
        // Every text binder first drains the child's attributes, since they sit before the text
        // content in the reader. Names starting with xmlns are skipped even in strict mode; any
        // other attribute throws when exceptionOnUnreadXml is on.
        this.childElementBinders.put("NameS", new ChildElementBinder<ValueHolder>() {
            @Override
        public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder tmp) throws IOException{
               // Attributes
               String attribute;
               while (reader.hasAttribute()) {
                   attribute = reader.nextAttributeName();
                   if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                       throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                   }
                   reader.skipAttributeValue();
               }
              // If NameS occurs more than once, each occurrence overwrites the previous value, so
              // the last one wins; the same holds for every other single-value binder.
              tmp.shortName = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("Num", new ChildElementBinder<ValueHolder>() {
            @Override
        public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder tmp) throws IOException{
               // Attributes
               String attribute;
               while (reader.hasAttribute()) {
                   attribute = reader.nextAttributeName();
                   if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                       throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                   }
                   reader.skipAttributeValue();
               }
              tmp.uniformNumber = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("NameL", new ChildElementBinder<ValueHolder>() {
            @Override
        public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder tmp) throws IOException{
               // Attributes
               String attribute;
               while (reader.hasAttribute()) {
                   attribute = reader.nextAttributeName();
                   if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                       throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                   }
                   reader.skipAttributeValue();
               }
              tmp.fullName = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("BatNo", new ChildElementBinder<ValueHolder>() {
            @Override
        public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder tmp) throws IOException{
               // Attributes
               String attribute;
               while (reader.hasAttribute()) {
                   attribute = reader.nextAttributeName();
                   if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                       throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                   }
                   reader.skipAttributeValue();
               }
              tmp.battingOrder = reader.nextTextContent();
            }
        });
        // Unlike the text binders, this one leaves the element's attributes to the BattingResult
        // adapter, whose fromXml reads them itself.
        this.childElementBinders.put("Batting", new ChildElementBinder<ValueHolder>() {
            @Override
        public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder tmp) throws IOException{

                // The list is created on the first Batting child only, so a batter with none
                // passes null, not an empty list, to the constructor.
                if (tmp._battingResultList == null) {
                    tmp._battingResultList = new ArrayList<>();
                }
                // Each Batting element becomes one entry, in document order. The nested fromXml
                // returns when the element has no content left and leaves its end tag for the
                // endElement call in the loop below.
                tmp._battingResultList.add(config.getTypeAdapter(NationalGameDetailResponse.BattingResult.class).fromXml(reader, config));
            }
        });
        this.childElementBinders.put("ID", new ChildElementBinder<ValueHolder>() {
            @Override
        public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder tmp) throws IOException{
               // Attributes
               String attribute;
               while (reader.hasAttribute()) {
                   attribute = reader.nextAttributeName();
                   if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                       throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                   }
                   reader.skipAttributeValue();
               }
              tmp.id = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("PosChar", new ChildElementBinder<ValueHolder>() {
            @Override
        public void fromXml(XmlReader reader, TikXmlConfig config, ValueHolder tmp) throws IOException{
               // Attributes
               String attribute;
               while (reader.hasAttribute()) {
                   attribute = reader.nextAttributeName();
                   if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                       throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                   }
                   reader.skipAttributeValue();
               }
              tmp.shortPositionName = reader.nextTextContent();
            }
        });
    }
    
    /**
     * Expects the reader to be just past this element's name, with its attributes still unread. It
     * returns once no child or text remains and leaves the end tag for the caller.
     */
    public NationalGameDetailResponse.Batter fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        // Normal completion always assigns this in the final branch; the loop otherwise exits only
        // by exception.
        NationalGameDetailResponse.Batter value = null;
        ValueHolder valueHolder = new ValueHolder();
                    // Attributes
                    String attribute;
                    // Batter maps no attributes of its own, so each one is either rejected in
                    // strict mode or skipped.
                    while (reader.hasAttribute()) {
                        attribute = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                            throw new IOException("Could not map the xml attribute with the name '" + attribute + "'" +
                                " at path " + reader.getPath() +" to java class. Have you annotated such a field in " +
                                "your java class to map this xml attribute? Otherwise you can turn this error message " +
                                "off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                            );
                        }
                        reader.skipAttributeValue();
                    }

                    String tagName;
        
                        // The labeled block lets the end-of-content branch leave the endless loop
                        // directly with break getValue.
                        getValue:
                        {
                            while(true) {
                               if (reader.hasElement()) {
                                    reader.beginElement();
                                    tagName = reader.nextElementName();
                       
                                    // Example: for <batter><ID>7</ID><PosChar>x</PosChar></batter>
                                    // the loop sends ID, then PosChar, to their binders. It then
                                    // finds no more content and builds a Batter with id "7" and
                                    // shortPositionName "x", leaving every other field, the result
                                    // list included, null.
                                    ChildElementBinder<Batter$$TypeAdapter.ValueHolder> childElementBinder = this.childElementBinders.get(tagName);
                                    if (childElementBinder != null) {
                                        childElementBinder.fromXml(reader, config, valueHolder);
                                        // Closes the mapped child after its binder has read
                                        // attributes and content, so the next pass starts at the
                                        // following sibling.
                                        reader.endElement();
                                    } else {
                                        // Strict mode fails on any tag without a binder; otherwise
                                        // the unknown element and its descendants are skipped, and
                                        // parsing goes on at the next sibling.
                                        if (config.exceptionOnUnreadXml()) {
                                            throw new IOException("Could not map the xml element with the tag name <"
                                            + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in " +
                                            "your java class to map this xml attribute? Otherwise you can turn this error message " +
                                            "off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                                        } else {
                                            reader.skipRemainingElement();
                                        }
                                    }
                                } else if (reader.hasTextContent()) {
                                    // Loose text directly inside the batter element has no field
                                    // to go to, so it is rejected in strict mode or discarded.
                                    if (config.exceptionOnUnreadXml()) {
                                        throw new IOException ("Could not map the xml element's text content at path '"
                                            + reader.getPath() + " to java class. Have you annotated such a field in " +
                                            "your java class to map the xml element's text content? Otherwise you can turn this error message " +
                                            "off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                                        );
                                    }
                                    reader.skipTextContent();
                                } else {
                                    // Reached when neither a child element nor text remains, and
                                    // fields never seen stay null. The constructor takes id,
                                    // uniform number, short name, full name, batting order,
                                    // position and results in that order, which differs from the
                                    // binder order, so match it when adding fields.
                                    value = new NationalGameDetailResponse.Batter(valueHolder.id, valueHolder.uniformNumber, valueHolder.shortName, valueHolder.fullName, valueHolder.battingOrder, valueHolder.shortPositionName, valueHolder._battingResultList);
                                    break getValue;
                                }
                            }
                        }
        return value;
            
    }
    
    /**
     * A null value writes nothing, not even an empty element. The tag is batter unless the caller
     * passes an override, which lets an enclosing adapter choose the element name.
     */
    public void toXml(XmlWriter writer, TikXmlConfig config,
                              NationalGameDetailResponse.Batter value, String overridingXmlElementTagName) throws IOException {
        if (value != null) {
                                if (overridingXmlElementTagName == null) {
                                                writer.beginElement("batter");
                                } else {
                                                writer.beginElement(overridingXmlElementTagName);
                                }
                                // Null fields are left out entirely, so they read back as null
                                // after a round trip. The fixed tag names here must match the
                                // binder keys for the output to be readable.
                                if (value.getShortName() != null) {
                                    writer.beginElement("NameS");
                                    if (value.getShortName() != null) {
                                        writer.textContent(value.getShortName());
                                    }
                                    writer.endElement();
                                }
                                if (value.getUniformNumber() != null) {
                                    writer.beginElement("Num");
                                    if (value.getUniformNumber() != null) {
                                        writer.textContent(value.getUniformNumber());
                                    }
                                    writer.endElement();
                                }
                                if (value.getFullName() != null) {
                                    writer.beginElement("NameL");
                                    if (value.getFullName() != null) {
                                        writer.textContent(value.getFullName());
                                    }
                                    writer.endElement();
                                }
                                if (value.getBattingOrder() != null) {
                                    writer.beginElement("BatNo");
                                    if (value.getBattingOrder() != null) {
                                        writer.textContent(value.getBattingOrder());
                                    }
                                    writer.endElement();
                                }
                                // Entries are written in list order, each under the Batting tag,
                                // so the Batting binder collects them again on read. A null list
                                // writes no Batting element, and null entries write nothing
                                // because the BattingResult adapter ignores a null value.
                                if (value.get_battingResultList() != null) {
                                        List<NationalGameDetailResponse.BattingResult> tmpCollection = value.get_battingResultList();
                                        int size = tmpCollection.size();
                                        NationalGameDetailResponse.BattingResult tmpItem;
                                                for (int i = 0; i < size; i++) {
                                                        tmpItem = tmpCollection.get(i);
                                                        config.getTypeAdapter(NationalGameDetailResponse.BattingResult.class).toXml(writer, config, tmpItem, "Batting");
                                                }
                                }
                                // ID is written after the results; fromXml accepts children in any
                                // order, so this order only shapes the output.
                                if (value.getId() != null) {
                                    writer.beginElement("ID");
                                    if (value.getId() != null) {
                                        writer.textContent(value.getId());
                                    }
                                    writer.endElement();
                                }
                                if (value.getShortPositionName() != null) {
                                    writer.beginElement("PosChar");
                                    if (value.getShortPositionName() != null) {
                                        writer.textContent(value.getShortPositionName());
                                    }
                                    writer.endElement();
                                }
            
                                // Closes the element opened at the top, after all of its children.
                                writer.endElement();
        }
    }

    /**
     * Collects values as children arrive, since Batter is only built through its constructor once
     * all of them are read. A new holder is made per fromXml call, so nothing carries over between
     * elements.
     */
    static class ValueHolder {
        List<NationalGameDetailResponse.BattingResult> _battingResultList ;
        String id;
        String uniformNumber;
        String shortName;
        String fullName;
        String battingOrder;
        String shortPositionName;
    }
}
