/*
 * Maps video list types to one-letter codes, with lookups that need an exact code match.
 */
package jp.co.vk.model

enum class NationalVideoListType(val value: String) {
  Highlight("d"),
  Inning("h"),
  NoCut("m");

  companion object {
    fun contains(type: String): Boolean {
      return entries.any { it.value == type }
    }

    /**
     * Returns null when no entry's code equals type.
     */
    fun find(type: String): NationalVideoListType? {
      return entries.find { it.value == type }
    }
  }
}
