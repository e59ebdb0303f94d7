/*
 * Contract for turning game, team and batting-order values into a batter-info URL.
 */
package jp.co.vk.service.remote.api

interface VkNationalStatsBatterInfoUrlProvider {
    fun provide(
        gameId: String,
        teamId: String,
        batNo: String
    ): String
}
