/*
 * Returns the same fixed url for every call and ignores all three arguments.
 */
package jp.co.vk.service.remote.api

class VkNationalStatsBatterInfoUrlProviderMock(
    val url: String
) : VkNationalStatsBatterInfoUrlProvider {

    override fun provide(
        gameId: String,
        teamId: String,
        batNo: String
    ): String = url
}
