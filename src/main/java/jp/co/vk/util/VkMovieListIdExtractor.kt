/*
 * Maps a movie ID to a movie-list ID. Koya catchup, highlight and inning IDs get fixed codes.
 * Other IDs get "o_" plus a name taken from the ID, or from the URL when no ID rule fits. Any
 * exception gives null.
 */
package jp.co.vk.util

object VkMovieListIdExtractor {
    private val MOVIE_ID_PATTERN = Regex("^(.+)_(\\d+)$")

    fun extractMovieListId(movieId: String?, url: String? = null): String? {
        if (movieId.isNullOrEmpty()) return null

        return try {
            when {
                // Checked first, so koya markers are ignored here: "koya01_localtournament_abc_12"
                // becomes "localtournament_abc_12", then "o_localtournament_abc".
                movieId.contains("localtournament_") -> {
                    extractBaseName(movieId.replaceFirst(Regex("^koya\\d+_"), ""))?.let { "o_$it" }
                }
                movieId.startsWith("localbroadcast") -> {
                    // Keeps the shortest prefix ending in "_" and four digits:
                    // "localbroadcast_x_2024_1_2" gives "o_localbroadcast_x_2024"; no match gives
                    // null.
                    LOCALBROADCAST_PATTERN.find(movieId)?.let { match ->
                        "o_${match.groupValues[1]}"
                    }
                }
                movieId.contains("koya") && movieId.contains("_catchup_") -> {
                    "m"
                }
                movieId.contains("koya") && movieId.contains("_highlight_") -> {
                    "d"
                }
                movieId.contains("koya") && movieId.contains("_inning_") -> {
                    "h"
                }
                !url.isNullOrEmpty() -> {
                    extractLastDirectory(url)?.let { "o_$it" }
                }
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    private val LOCALBROADCAST_PATTERN = Regex("^(.*?_\\d{4})(?:_\\d+)+$")

    private fun extractBaseName(movieId: String): String? {
        // Greedy group drops only the last "_digits" run; an ID without one is returned whole, so
        // this never yields null.
        return MOVIE_ID_PATTERN.find(movieId)?.groupValues?.getOrNull(1) ?: movieId
    }

    private fun extractLastDirectory(url: String): String? {
        return try {
            // Takes the second-to-last path segment before ".html":
            // ".../localcategory_koya0106/article123456.html" gives "localcategory_koya0106".
            val parts = url.substringBeforeLast(".html").split("/")
            if (parts.size >= 2) {
                parts[parts.size - 2]
            } else null
        } catch (_: Exception) {
            null
        }
    }
}
