/*
 * Converts the Baseball XML root to and from NationalGameDetailResponse by hand for TikXml.
 * Reading fills a mutable ValueHolder. It walks the root's child elements and hands each one, by
 * tag name, to a binder registered in init, which calls the child type's own adapter from the
 * TikXmlConfig. Only after the loop are the collected values copied into the immutable response.
 * Writing opens the root tag and emits GameInfo, then every PitcherInfo, then every BattingInfo,
 * through the same per-type adapters.
 */
package jp.co.vk.service.remote.api.national.message

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import jp.co.vk.service.remote.api.national.message.NationalGameDetailResponse.BattingInfo
import jp.co.vk.service.remote.api.national.message.NationalGameDetailResponse.GameInfo
import jp.co.vk.service.remote.api.national.message.NationalGameDetailResponse.PitcherInfo
import java.io.IOException

// TikXml looks this adapter up by the "<class>$$TypeAdapter" name.
class `NationalGameDetailResponse$$TypeAdapter`() : TypeAdapter<NationalGameDetailResponse> {

    /**
     * Maps a child tag name to the code that reads it into a ValueHolder; the three entries are
     * filled once in init and only read afterwards.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        childElementBinders["GameInfo"] = object :
            ChildElementBinder<ValueHolder> {
            override fun fromXml(
                reader: XmlReader,
                typeConverter: TikXmlConfig,
                value: ValueHolder
            ) {
                // Each GameInfo element overwrites this field, so if the XML repeats it, the last
                // one wins.
                value.gameInfo =
                    typeConverter.getTypeAdapter<NationalGameDetailResponse.GameInfo>(
                        GameInfo::class.java
                    ).fromXml(
                        reader, typeConverter
                    )
            }
        }

        childElementBinders["PitcherInfo"] = object :
            ChildElementBinder<ValueHolder> {
            override fun fromXml(
                reader: XmlReader,
                typeConverter: TikXmlConfig,
                value: ValueHolder
            ) {
                // The list is created on the first PitcherInfo element only, so a document without
                // any leaves it null, and fromXml later rejects that.
                if (value.pitcherInfoList == null) {
                    value.pitcherInfoList = mutableListOf<NationalGameDetailResponse.PitcherInfo>()
                }
                // Appends in document order, so the team blocks keep the order the XML gives them.
                value.pitcherInfoList!!.add(
                    typeConverter.getTypeAdapter<NationalGameDetailResponse.PitcherInfo>(
                        PitcherInfo::class.java
                    ).fromXml(
                        reader,
                        typeConverter
                    )
                )
            }
        }

        childElementBinders["BattingInfo"] = object :
            ChildElementBinder<ValueHolder> {
            override fun fromXml(
                reader: XmlReader,
                typeConverter: TikXmlConfig,
                value: ValueHolder
            ) {
                // Same lazy creation as for PitcherInfo: if there is no BattingInfo element, the
                // list stays null.
                if (value.battingInfoList == null) {
                    value.battingInfoList = mutableListOf<NationalGameDetailResponse.BattingInfo>()
                }
                value.battingInfoList!!.add(
                    typeConverter.getTypeAdapter<NationalGameDetailResponse.BattingInfo>(
                        BattingInfo::class.java
                    ).fromXml(
                        reader,
                        typeConverter
                    )
                )
            }
        }
    }

    override fun fromXml(
        reader: XmlReader,
        typeConverter: TikXmlConfig
    ): NationalGameDetailResponse {
        // Collects values while parsing, because the response's constructor needs every field at
        // once.
        val holder = ValueHolder()

        // Read attributes
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            // Attributes whose names start with xmlns are skipped without error; any other root
            // attribute throws only when the config asks for it.
            if (typeConverter.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException(
                    ("Could not map the xml attribute with the name '" +
                            name +
                            "' at path "
                            + reader.path +
                            " to java class." +
                            " Have you annotated such a field in your java class to map this xml attribute?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                )
            }
            reader.skipAttributeValue()
        }

        // Read elements and text content
        while (true) {
            // The loop ends once the reader finds neither another child element nor text content
            // at this level.
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val adapter = childElementBinders[name]
                if (adapter != null) {
                    adapter.fromXml(reader, typeConverter, holder)
                    // The binder reads the child's content through the child adapter; this closes
                    // the child tag before the next one is examined.
                    reader.endElement()
                } else {
                    if (typeConverter.exceptionOnUnreadXml()) {
                        throw IOException(
                            ("Could not map the xml element with the tag name <" +
                                    name +
                                    "> at path '"
                                    + reader.path +
                                    "' to java class." +
                                    " Have you annotated such a field in your java class to map this xml attribute?" +
                                    " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        )
                    }
                    // When exceptions are off, unknown tags are dropped along with their nested
                    // content.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Stray text directly inside the root has no field to go into, so it is either an
                // error or discarded.
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        ("Could not map the xml element's text content at path '" +
                                reader.path +
                                " to java class." +
                                " Have you annotated such a field in your java class to map the xml element's text content?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    )
                } else {
                    reader.skipTextContent()
                }
            } else break
        }

        // The !! casts throw a NullPointerException if the root had no GameInfo, no PitcherInfo or
        // no BattingInfo element. For example, a document with GameInfo and two PitcherInfo blocks
        // but no BattingInfo fails here instead of yielding an empty list.
        return NationalGameDetailResponse(
            gameInfo = holder.gameInfo!!,
            pitcherInfoList = holder.pitcherInfoList!!,
            battingInfoList = holder.battingInfoList!!
        )
    }

    override fun toXml(
        writer: XmlWriter,
        typeConverter: TikXmlConfig,
        value: NationalGameDetailResponse?,
        overridingXmlElementTagName: String?
    ) {
        // A null response writes nothing, not even an empty root tag.
        if (value == null) return

        // A caller embedding this response under another tag passes that name; otherwise the root
        // is named Baseball, matching the @Xml name.
        if (overridingXmlElementTagName == null) {
            writer.beginElement("Baseball")
        } else {
            writer.beginElement(overridingXmlElementTagName!!)
        }


        // Write GameInfo
        if (value.gameInfo != null) {
            val gameInfoConverter: TypeAdapter<GameInfo> =
                typeConverter.getTypeAdapter<GameInfo>(GameInfo::class.java)
            gameInfoConverter.toXml(
                writer,
                typeConverter,
                value.gameInfo,
                "GameInfo"
            )
        }

        // Write PitcherInfo list
        val pitcherInfoList = value.pitcherInfoList
        if (pitcherInfoList != null) {
            val listSize = pitcherInfoList.size
            for (i in 0..<listSize) {
                val pitcherInfo = pitcherInfoList.get(i)
                // Each item is written under the PitcherInfo tag name, so it reads back through
                // the matching binder.
                val pitcherInfoConverter: TypeAdapter<NationalGameDetailResponse.PitcherInfo> =
                    typeConverter.getTypeAdapter<NationalGameDetailResponse.PitcherInfo>(
                        PitcherInfo::class.java
                    )
                pitcherInfoConverter.toXml(
                    writer,
                    typeConverter,
                    pitcherInfo,
                    "PitcherInfo"
                )
            }
        }

        // Write BattingInfo list
        val battingInfoList = value.battingInfoList
        if (battingInfoList != null) {
            val listSize = battingInfoList.size
            for (i in 0..<listSize) {
                val battingInfo = battingInfoList.get(i)
                val battingInfoConverter: TypeAdapter<NationalGameDetailResponse.BattingInfo> =
                    typeConverter.getTypeAdapter<NationalGameDetailResponse.BattingInfo>(
                        BattingInfo::class.java
                    )
                // Batting blocks are written after pitching blocks, so the output order can differ
                // from the input. fromXml matches by tag name rather than position, so reading the
                // output back still fills both lists.
                battingInfoConverter.toXml(
                    writer,
                    typeConverter,
                    battingInfo,
                    "BattingInfo"
                )
            }
        }

        // Closes the root tag opened above, whichever name it was given.
        writer.endElement()
    }

    private class ValueHolder {
        var gameInfo: GameInfo? = null
        var pitcherInfoList: MutableList<NationalGameDetailResponse.PitcherInfo>? = null
        var battingInfoList: MutableList<NationalGameDetailResponse.BattingInfo>? = null
    }
}
