/*
 * Converts between BattingResult objects and XML with TikXml. Reading sends the AB, BattingResult
 * and Inning children by tag name into a ValueHolder, parsing the first and last as ints. The
 * object is built by its constructor once the element has no content left. Writing always emits AB
 * and Inning, zero values included, and emits the result text only when it is non-null. The Batter
 * adapter uses this class for each Batting element and passes Batting as the tag override.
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

/**
 * Type adapter for {@link NationalGameDetailResponse.BattingResult}
 */

public  class BattingResult$$TypeAdapter implements TypeAdapter<NationalGameDetailResponse.BattingResult>{
    /**
     * Lookups are exact and case-sensitive, so the BattingResult child tag is distinct from the
     * default battingResult element name used by toXml.
     */
    private Map<String, ChildElementBinder<ValueHolder>> childElementBinders = new HashMap<>();

    {
        this.childElementBinders.put("AB", new ChildElementBinder<ValueHolder>() {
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
              // The text is read as an int. A missing AB child leaves atBatIndex at the int
              // default of 0, with no marker of absence.
              tmp.atBatIndex = reader.nextTextContentAsInt();
            }
        });
        this.childElementBinders.put("BattingResult", new ChildElementBinder<ValueHolder>() {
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
              // Kept as raw text; if absent it stays null, and repeated children overwrite it, so
              // the last one wins.
              tmp.resultText = reader.nextTextContent();
            }
        });
        this.childElementBinders.put("Inning", new ChildElementBinder<ValueHolder>() {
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
              // As with AB, a missing Inning reads as 0, so inning 0 and an absent Inning child
              // cannot be told apart.
              tmp.inning = reader.nextTextContentAsInt();
            }
        });
    }
    
    /**
     * Follows the same steps as the Batter adapter: attributes first, then children until no
     * content remains. The end tag is left to the caller, which for Batting elements is the
     * endElement call in the Batter loop.
     */
    public NationalGameDetailResponse.BattingResult fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        NationalGameDetailResponse.BattingResult value = null;
        ValueHolder valueHolder = new ValueHolder();
                    // Attributes
                    String attribute;
                    // No attributes are mapped here, so any attribute not starting with xmlns
                    // throws in strict mode and is otherwise skipped.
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
        
                        getValue:
                        {
                            while(true) {
                               if (reader.hasElement()) {
                                    reader.beginElement();
                                    tagName = reader.nextElementName();
                       
                                    // Example: <Batting><Inning>3</Inning><AB>2</AB></Batting>
                                    // sets inning 3 and atBatIndex 2, leaves resultText null, and
                                    // builds the result when the content ends.
                                    ChildElementBinder<BattingResult$$TypeAdapter.ValueHolder> childElementBinder = this.childElementBinders.get(tagName);
                                    if (childElementBinder != null) {
                                        childElementBinder.fromXml(reader, config, valueHolder);
                                        reader.endElement();
                                    } else {
                                        // Unknown children throw in strict mode; otherwise the
                                        // whole child element is skipped.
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
                                    // Bare text inside the element has no field, so it throws in
                                    // strict mode or is skipped.
                                    if (config.exceptionOnUnreadXml()) {
                                        throw new IOException ("Could not map the xml element's text content at path '"
                                            + reader.getPath() + " to java class. Have you annotated such a field in " +
                                            "your java class to map the xml element's text content? Otherwise you can turn this error message " +
                                            "off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                                        );
                                    }
                                    reader.skipTextContent();
                                } else {
                                    // The constructor takes inning, atBatIndex, resultText, which
                                    // differs from the binder order; swapping the two ints would
                                    // still compile and silently exchange their values.
                                    value = new NationalGameDetailResponse.BattingResult(valueHolder.inning, valueHolder.atBatIndex, valueHolder.resultText);
                                    break getValue;
                                }
                            }
                        }
        return value;
            
    }
    
    public void toXml(XmlWriter writer, TikXmlConfig config,
                              NationalGameDetailResponse.BattingResult value, String overridingXmlElementTagName) throws IOException {
        if (value != null) {
                                // Nothing is written for a null value, which is how null entries
                                // in a Batter's result list drop out of the output.
                                if (overridingXmlElementTagName == null) {
                                                writer.beginElement("battingResult");
                                } else {
                                                writer.beginElement(overridingXmlElementTagName);
                                }
                                // The ints are written unconditionally, so a 0 left by a missing
                                // child is written as an explicit 0.
                                writer.beginElement("AB");
                                writer.textContent(value.getAtBatIndex());
                                                writer.endElement();
                                // The text child is written only for a non-null string, so a null
                                // reads back as null.
                                if (value.getResultText() != null) {
                                    writer.beginElement("BattingResult");
                                    if (value.getResultText() != null) {
                                        writer.textContent(value.getResultText());
                                    }
                                    writer.endElement();
                                }
                                writer.beginElement("Inning");
                                writer.textContent(value.getInning());
                                                writer.endElement();
            
                                writer.endElement();
        }
    }

    /**
     * A fresh holder per fromXml call; the ints start at 0 and the string at null until a matching
     * child is read.
     */
    static class ValueHolder {
                int inning;
                int atBatIndex;
        String resultText;
    }
}
