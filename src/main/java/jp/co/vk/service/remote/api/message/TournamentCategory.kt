/*
 * Integer tournament-category codes: NONE is -1 and the named categories run 1 to 4.
 */
package jp.co.vk.service.remote.api.message

object TournamentCategory {
    const val NONE = -1
    const val LOCAL = 1
    const val NATIONAL = 2
    const val KOKUSPO = 3
    const val MEIJI_JINGU = 4
}
