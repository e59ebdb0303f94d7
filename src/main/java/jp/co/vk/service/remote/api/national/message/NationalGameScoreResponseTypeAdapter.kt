/*
 * Reads and writes NationalGameScoreResponse with the tikxml XmlReader and XmlWriter. The init
 * block registers one binder per child tag name. fromXml handles the root's attributes, then walks
 * the child elements and hands each one to its binder, which stores the result in a fresh
 * ValueHolder; the response is built from that holder at the end. The nested play and scoreboard
 * elements go to the Schools and Scoreboard adapters that TikXmlConfig supplies. toXml writes the
 * same tags back under the root.
 */
package jp.co.vk.service.remote.api.national.message

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

class `NationalGameScoreResponse$$TypeAdapter` :
    TypeAdapter<NationalGameScoreResponse?> {
    /**
     * The binders are keyed by exact tag name and are filled once in init. Per-document values
     * never live here; they live in the ValueHolder that each fromXml call creates.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> =
        HashMap()

    init {
        childElementBinders["final_game_status"] =
            object : ChildElementBinder<ValueHolder> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    typeProvider: TikXmlConfig, valueHolder: ValueHolder,
                ) {
                    // These leaf elements map no attributes. With exceptionOnUnreadXml on, any
                    // attribute except one whose name starts with xmlns throws. Otherwise each
                    // attribute is skipped so that the reader reaches the text content.
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (typeProvider.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException(
                                "Unread attribute '" + attributeName +
                                    "' at path " + reader.path,
                            )
                        }
                        reader.skipAttributeValue()
                    }
                    valueHolder.finalGameStatus = reader.nextTextContent()
                }
            }
        childElementBinders["play"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader, typeProvider: TikXmlConfig,
                valueHolder: ValueHolder,
            ) {
                // The adapter is looked up on every call and reads the element's contents; the
                // dispatch loop in fromXml then closes the element with endElement.
                val adapter: TypeAdapter<NationalGameScoreResponse.Schools> =
                    typeProvider.getTypeAdapter(NationalGameScoreResponse.Schools::class.java)
                valueHolder.schools = adapter.fromXml(reader, typeProvider)
            }
        }
        childElementBinders["inning_num"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader, typeProvider: TikXmlConfig,
                valueHolder: ValueHolder,
            ) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeProvider.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attributeName + "' at path " +
                                reader.path,
                        )
                    }
                    reader.skipAttributeValue()
                }
                // The element's text is read as an integer into displayInningCount, replacing the
                // holder's default of 0.
                valueHolder.displayInningCount = reader.nextTextContentAsInt()
            }
        }
        childElementBinders["scoreboard"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader, typeProvider: TikXmlConfig,
                valueHolder: ValueHolder,
            ) {
                val adapter: TypeAdapter<NationalGameScoreResponse.Scoreboard> =
                    typeProvider.getTypeAdapter(NationalGameScoreResponse.Scoreboard::class.java)
                valueHolder.scoreboard = adapter.fromXml(reader, typeProvider)
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeProvider: TikXmlConfig): NationalGameScoreResponse {
        // A new holder for each call keeps one document's values from leaking into the next.
        // Fields whose element never appears keep their defaults of 0 or null.
        val holder = ValueHolder()
        run {
            // Attributes on the root itself are checked by the same rule as the leaf elements:
            // xmlns names pass, and the rest throw or are skipped depending on
            // exceptionOnUnreadXml.
            while (reader.hasAttribute()) {
                val name = reader.nextAttributeName()
                if (typeProvider.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                    throw IOException(
                        "Could not map the xml attribute with the name '" + name +
                            "' at path " + reader.path + " to java class. Have you annotated such a " +
                            "field in your java class to map this xml attribute? Otherwise you can " +
                            "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().",
                    )
                }

                reader.skipAttributeValue()
            }
            // The loop runs until the root has neither child elements nor text left. Because each
            // binder writes only its own field, the order of the children does not matter, and a
            // repeated element overwrites the earlier value.
            while (true) {
                if (reader.hasElement()) {
                    reader.beginElement()
                    val elementName = reader.nextElementName()
                    // Tag names are matched exactly, so for example <Play> finds no binder and
                    // takes the unmapped path.
                    val childElementBinder = childElementBinders[elementName]
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(reader, typeProvider, holder)
                        // endElement is called only after a binder has run; skipRemainingElement
                        // on the other path consumes the element through its end tag by itself.
                        reader.endElement()
                    } else {
                        if (typeProvider.exceptionOnUnreadXml()) {
                            throw IOException(
                                "Could not map the xml element with the tag name <" + elementName +
                                    "> at path '" + reader.path + "' to java class. Have you annotated such a" +
                                    " field in your java class to map this xml attribute? Otherwise you can " +
                                    "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().",
                            )
                        } else {
                            reader.skipRemainingElement()
                        }
                    }
                } else if (reader.hasTextContent()) {
                    // Loose text directly inside the root maps to no field, so it throws or is
                    // skipped depending on exceptionOnUnreadXml.
                    if (typeProvider.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element's text content at path '" + reader.path +
                                " to java class. Have you annotated such a field in your java class " +
                                "to map the xml element's text content? Otherwise you can turn " +
                                "this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().",
                        )
                    } else {
                        reader.skipTextContent()
                    }
                } else {
                    break
                }
            }
        }
        // schools and scoreboard are asserted non-null, so a document with no <play> or no
        // <scoreboard> element fails here with a NullPointerException. A missing inning_num gives
        // 0, and a missing final_game_status gives null.
        return NationalGameScoreResponse(
            finalGameStatus = holder.finalGameStatus,
            displayInningCount = holder.displayInningCount,
            schools = holder.schools!!,
            scoreboard = holder.scoreboard!!,
        )
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        typeProvider: TikXmlConfig,
        value: NationalGameScoreResponse?,
        tagNameOverride: String?,
    ) {
        // A null value writes nothing at all, not even an empty element.
        value?.let {
            // A parent adapter can pass tagNameOverride to choose the tag; without one the root is
            // written as "score".
            if (tagNameOverride == null) {
                writer.beginElement("score")
            } else {
                writer.beginElement(tagNameOverride)
            }
            // final_game_status is written only when it is non-null, so a null status is read back
            // as an absent element, and therefore null again.
            if (value.finalGameStatus != null) {
                writer.beginElement("final_game_status")
                if (value.finalGameStatus != null) {
                    writer.textContent(value.finalGameStatus)
                }
                writer.endElement()
            }
            // Schools is written by its own adapter under the tag "play", the same name the reader
            // binds.
            if (value.schools != null) {
                val typeAdapter: TypeAdapter<NationalGameScoreResponse.Schools> =
                    typeProvider.getTypeAdapter(NationalGameScoreResponse.Schools::class.java)
                typeAdapter.toXml(writer, typeProvider, value.schools, "play")
            }
            // inning_num is always written, even when it holds the default value of 0.
            writer.beginElement("inning_num")
            writer.textContent(value.displayInningCount)
            writer.endElement()
            if (value.scoreboard != null) {
                val typeAdapter: TypeAdapter<NationalGameScoreResponse.Scoreboard> =
                    typeProvider.getTypeAdapter(NationalGameScoreResponse.Scoreboard::class.java)
                typeAdapter.toXml(writer, typeProvider, value.scoreboard, "scoreboard")
            }
            // This closes the root element that was opened with either "score" or the override
            // name.
            writer.endElement()
        }
    }

    /**
     * This holds the values for one fromXml call while the elements are read. The nullable fields
     * let a missing element be detected when the immutable response is built.
     */
    class ValueHolder {
        var displayInningCount = 0
        var finalGameStatus: String? = null
        var schools: NationalGameScoreResponse.Schools? = null
        var scoreboard: NationalGameScoreResponse.Scoreboard? = null
    }
}
