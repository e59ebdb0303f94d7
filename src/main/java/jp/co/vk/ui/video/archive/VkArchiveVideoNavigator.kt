/*
 * A single-method interface, so a lambda can supply it, invoked with an ArchiveVideoInfo.
 */
package jp.co.vk.ui.video.archive

fun interface VkArchiveVideoNavigator {
    operator fun invoke(info: ArchiveVideoInfo)
}
