/*
 * Enumerates three archive video tag values: NoCut, Highlight and Inning.
 */
package jp.co.vk.ui.video.archive.item

enum class ArchiveVideoTag {
    NoCut,
    Highlight,
    Inning;
}
