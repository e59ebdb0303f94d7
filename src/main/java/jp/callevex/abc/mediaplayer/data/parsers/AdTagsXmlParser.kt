/*
 * Parses an ad-tag XML response into AdUriInfo entries and stores them in the caller's map, keyed
 * by each adTag's id. Parsing is layered through nested DetectStartTagListener objects handed to
 * parseInCurrentTag: response, then adTag, then live or vod, then the individual roll elements.
 * Each listener reacts only to the names it knows and ignores the rest. The result is false for
 * null input or an XML or IO failure, and true otherwise.
 */
package jp.callevex.abc.mediaplayer.data.parsers

import java.io.IOException
import java.io.StringReader
import jp.callevex.abc.mediaplayer.data.models.AdUriInfo
import jp.callevex.abc.mediaplayer.utils.Util
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object AdTagsXmlParser : XmlParser() {

    @JvmStatic
    fun parseAdUri(xmlData: String?, adUris: MutableMap<String, AdUriInfo>): Boolean {
        // Null input leaves the map untouched.
        if (xmlData == null) return false
        try {
            val pullParser = XmlPullParserFactory.newInstance().newPullParser()
            pullParser.setInput(StringReader(xmlData))
            val adTagListener = object: DetectStartTagListener {
                override fun onDetected(parser: XmlPullParser) {
                    // Names are matched case-insensitively. An adTag whose id is empty gets no
                    // entity, and its contents are not parsed. A repeated id replaces the earlier
                    // entry.
                    if (parser.name.equals(STR_ELEMENT_AD_TAG, true)) {
                        val id = parser.getAttributeValue(null, "id")
                        if (!Util.isEmpty(id)) {
                            val entity = AdUriInfo()
                            entity.id = id
                            // The entity is stored before its children are parsed, so if a later
                            // exception occurs the partly filled entity stays in the map.
                            adUris[id] = entity
                            parseAdUriTag(parser, entity)
                        }
                    }
                }
            }
            val responseListener = object: DetectStartTagListener {
                override fun onDetected(parser: XmlPullParser) {
                    if (parser.name.equals(STR_ELEMENT_RESPONSE, true)) {
                        parseInCurrentTag(parser, adTagListener)
                    }
                }
            }
            // Starts from the document root, so adTag elements are looked for only inside a
            // response element.
            parseInCurrentTag(pullParser, responseListener)
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    private const val STR_ELEMENT_RESPONSE = "response"
    private const val STR_ELEMENT_AD_TAG = "adTag"

    private const val STR_ELEMENT_LIVE = "live"
    private const val STR_ELEMENT_VOD = "vod"

    private const val STR_ELEMENT_MID_ROLL_INNING = "midroll_inning"
    private const val STR_ELEMENT_MID_ROLL_GAME = "midroll_game"
    private const val STR_ELEMENT_MID_DAI = "midroll_dai"
    private const val STR_ELEMENT_MID_ROLL = "midroll"
    private const val STR_ELEMENT_PRE_ROLL = "preroll"
    private const val STR_ELEMENT_POST_ROLL = "postroll"

    private const val STR_ELEMENT_IU = "iu"
    private const val STR_ELEMENT_CUSTOM_PARAMS = "cust_params"
    private const val STR_ELEMENT_VOD_SSAI = "ssai"

    /**
     * Fills the entity's live and vod ad URIs from the children of one adTag. Elements it does not
     * recognize leave the matching fields unchanged.
     */
    private fun parseAdUriTag(parser: XmlPullParser, entity: AdUriInfo) {
        val liveListener = object: DetectStartTagListener {
            override fun onDetected(parser: XmlPullParser) {
                if (parser.name.equals(STR_ELEMENT_PRE_ROLL, true)) {
                    val value = parser.nextText()
                    entity.preLiveAdUri = Util.trim(value)
                } else if (parser.name.equals(STR_ELEMENT_MID_ROLL_INNING, true)) {
                    val value = parser.nextText()
                    entity.midInningLiveAdUri = Util.trim(value)
                } else if (parser.name.equals(STR_ELEMENT_MID_ROLL_GAME, true)) {
                    val value = parser.nextText()
                    entity.midGameLiveAdUri = Util.trim(value)
                } else if (parser.name.equals(STR_ELEMENT_MID_DAI, true)) {
                    // Steps one token into midroll_dai. If that token is already a child start
                    // tag, it is handled at once by this same listener, which also knows iu and
                    // cust_params.
                    if (parser.next() == XmlPullParser.START_TAG) onDetected(parser)
                } else if (parser.name.equals(STR_ELEMENT_IU, true)) {
                    // Unlike the roll elements, iu and cust_params take the text of only the
                    // single token after the start tag, not the result of nextText.
                    parser.next()
                    entity.midDaiIuParam = Util.trim(parser.text)
                } else if (parser.name.equals(STR_ELEMENT_CUSTOM_PARAMS, true)) {
                    parser.next()
                    entity.midDaiCustomParams = Util.trim(parser.text)
                }
            }
        }
        val vodListener = object: DetectStartTagListener {
            override fun onDetected(parser: XmlPullParser) {
                if (parser.name.equals(STR_ELEMENT_PRE_ROLL, true)) {
                    val value = parser.nextText()
                    entity.preVodAdUri = Util.trim(value)
                } else if (parser.name.equals(STR_ELEMENT_MID_ROLL, true)) {
                    val value = parser.nextText()
                    entity.midVodAdUri = Util.trim(value)
                } else if (parser.name.equals(STR_ELEMENT_POST_ROLL, true)) {
                    val value = parser.nextText()
                    entity.postVodAdUri = Util.trim(value)
                } else if (parser.name.equals(STR_ELEMENT_VOD_SSAI, true)) {
                    val value = parser.nextText()
                    // The ssai value is passed through setSsaiAdTagParam instead of being assigned
                    // directly like the other vod fields.
                    entity.setSsaiAdTagParam(Util.trim(value))
                }
            }
        }
        // Chooses the live or vod field set by section, so a preroll element fills preLiveAdUri or
        // preVodAdUri depending on where it appears.
        val liveOrVodListener = object: DetectStartTagListener {
            override fun onDetected(parser: XmlPullParser) {
                if (parser.name.equals(STR_ELEMENT_LIVE, true)) {
                    parseInCurrentTag(parser, liveListener)
                } else if (parser.name.equals(STR_ELEMENT_VOD, true)) {
                    parseInCurrentTag(parser, vodListener)
                }
            }
        }
        parseInCurrentTag(parser, liveOrVodListener)
    }
}
