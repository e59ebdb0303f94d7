/*
 * Joins baseUrl and the three values without encoding. For example, ids 1, 2 and 3 give baseUrl +
 * "/app?p=live.batter_info&id=1&team_id=2&order=3".
 */
package jp.co.vk.service.remote.api

class VkNationalStatsBatterInfoUrlProviderImpl(
    val baseUrl: String
) : VkNationalStatsBatterInfoUrlProvider {

    override fun provide(
        gameId: String,
        teamId: String,
        batNo: String
    ): String = baseUrl + "/app?p=" + "live.batter_info" + "&id=" + gameId + "&team_id=" + teamId + "&order=" + batNo
}
