/*
 * Builds AppConfigEntity objects from an app-config XML document and stores them in the caller's
 * map under each config element's id. parse turns the text into an XmlElement tree, and
 * slash-separated paths passed to safeFind and find pick out values for each config. It returns
 * false only when parse yields null; an empty or missing configs section still returns true.
 */
package jp.callevex.abc.mediaplayer.data.parsers

import java.util.ArrayList
import jp.callevex.abc.mediaplayer.data.entities.AppConfigEntity
import jp.callevex.abc.mediaplayer.utils.Util
import kotlin.jvm.JvmStatic

object AppConfigXmlParser : XmlParser() {

    private const val STR_ELEMENT_CONFIGS = "configs"
    private const val STR_ELEMENT_CONFIG = "config"

    @JvmStatic
    fun parseAppConfig(xmlData: String?, appConfigEntiies: MutableMap<String, AppConfigEntity>): Boolean {
        val element = parse(xmlData) ?: return false
        val configsElement = element.safeFind(STR_ELEMENT_CONFIGS)
        // With no children under configs, the map is left unchanged and the result is still true.
        val configs = configsElement.children ?: return true
        for (i in 0 until configs.size) {
            val conf = configs[i]
            if (Util.stringEquals(conf.name, STR_ELEMENT_CONFIG, true)) {

                // A config without an id attribute is skipped. A repeated id overwrites the
                // earlier entity.
                val key = conf.getAttribute("id")
                if (key != null) {
                    val entity = AppConfigEntity()
                    setConfigElementData(conf, entity)
                    appConfigEntiies[key] = entity
                }
            }
        }
        return true
    }

    /**
     * Each field is set only when its path yields text, so fields with no matching value keep
     * whatever AppConfigEntity starts with.
     */
    private fun setConfigElementData(configElement: XmlElement, appConfigEntity: AppConfigEntity) {
        var value = configElement.safeFind("adTagXmlUrl/android").getTrimmedText()
        if (value != null) {
            appConfigEntity.adTagXmlUrl = value
        }

        value = configElement.safeFind("abcLogBaseUrl/android").getTrimmedText()
        if (value != null) {
            appConfigEntity.logBaseUrl = value
        }

        value = configElement.safeFind("abcLogPlayerUrl/default/item").getTrimmedText()
        if (value != null) {
            appConfigEntity.logPlayUrl = value
        }

        // The android list is preferred. The default list is used only when no android element is
        // found, not when the android list is merely empty.
        val playerLogElement = configElement.find("abcPlayerLogUrl/android/")
            ?: configElement.find("abcPlayerLogUrl/default/")
        val urlElements = playerLogElement?.getChildren("item")
        if (urlElements != null) {
            val urlList = ArrayList<String>()
            // Items without text are skipped. logStreamUrls is still replaced, possibly with an
            // empty list, whenever a container element was found.
            for (items in urlElements) {
                items.getTrimmedText()?.let { urlList.add(it) }
            }
            appConfigEntity.logStreamUrls = urlList
        }
    }
}
