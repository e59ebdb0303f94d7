/*
 * Routes archive video URLs to the video screen. handleUrl matches urlPattern, reads group 1 as
 * the video kind and group 2 as the id, and maps the kind to the local Type. NoCut and Highlight
 * ids become a VodInfo.GameInfo through parseVodInfo, while Inning ids pass through raw. A built
 * intent is started and true is returned, and any failed step gives false.
 */
package jp.co.garriren.fenberex.legacy.redirect.handler

import androidx.activity.ComponentActivity
import jp.co.garriren.fenberex.legacy.redirect.RedirectHandler
import jp.co.vk.model.VkDayId
import jp.co.vk.model.national.VkDayGameIndex
import jp.co.vk.ui.video.VkVideoActivity
import jp.co.vk.ui.video.vod.VodInfo
import kotlin.text.Regex
import timber.log.Timber

/**
 * 甲子園アーカイブ動画のURLを種別（inning / highlight / nocut）ごとに動画画面へ振り分けるハンドラ。
 * 対象：/(sp/)koshien/video/abc/[種別]/[ID].html
 */
internal class VkNationalArchiveVodHandler : RedirectHandler() {

    /**
     * Returns the same regex text that handleUrl matches with, so the two always use one pattern.
     */
    override fun getPattern(): String = urlPattern.pattern

    override fun handleUrl(activity: ComponentActivity, url: String): Boolean {
        val vodInfo = try {
            urlPattern.find(url)?.groups?.get(2)?.value
        } catch (e: Exception) {
            null
        }?.let { vodId ->
            val type = try {
                urlPattern.find(url)?.groups?.get(1)?.value?.let { typeText ->
                    when (typeText) {
                        "inning" -> Type.Inning
                        "highlight" -> Type.Highlight
                        "nocut" -> Type.NoCut
                        else -> null
                    }
                }
            } catch (e: Exception) {
                null
            }
            when (type) {
                Type.NoCut -> parseVodInfo(vodId, VodInfo.Type.NoCut)
                    ?.let { vodInfo -> VkVideoActivity.createIntentForVideo(activity, vodInfo) }

                Type.Highlight -> parseVodInfo(vodId, VodInfo.Type.Highlight)
                    ?.let { vodInfo -> VkVideoActivity.createIntentForVideo(activity, vodInfo) }

                // Inning ids are not parsed. The raw id, an empty string and the original URL go
                // straight to the video screen.
                Type.Inning -> if (vodId.isNotEmpty()) {
                    VkVideoActivity.createIntentForVideo(activity, vodId, "", url)
                } else null

                null -> null
            }
        }
        // The inner return exits handleUrl with true right after starting the activity. With no
        // intent, the call falls through to false.
        return vodInfo?.let {
            activity.startActivity(it)
            return true
        } ?: false
    }

    companion object {
        private val urlPattern = "^https?://media\\.portal\\.example/(?:sp/|)koshien/video/abc/(inning|highlight|nocut)/(.+?)\\.html.*\$".toRegex()

        internal fun parseVodInfo(vodId: String, type: VodInfo.Type): VodInfo.GameInfo? {
            // Any exception, including a null reaching a !!, is logged and gives null. The digits
            // need a following character, so an all-digit part "1234" yields day "123".
            return try {
                // Example: "77_1234x" gives game index "77" and day "1234". Fewer than two "_"
                // parts gives null, and parts after the second are ignored.
                vodId.split("_").takeIf { it.size >= 2 }?.let { ids ->
                    // 2つ目の要素の先頭の数字部分を取り出す
                    Regex("^(\\d+)(\\w+)$").find(ids[1])?.groups?.get(1)?.value?.let { scheduleDate ->
                        VodInfo.GameInfo(dayId = VkDayId(scheduleDate.takeIf { it.isNotEmpty() }!!), index = VkDayGameIndex(ids[0])!!, type = type)
                    }
                }
            } catch (e: Exception) {
                Timber.d(e)
                null
            }
        }

        internal enum class Type {
            NoCut,
            Highlight,
            Inning,
        }
    }
}
