/*
 * Holds the base URL and the body-logging switch that the builder reads.
 */
package jp.co.vk.service.remote.api.national

data class VkNationalTournamentApiConfig(
    val baseUrl: String,
    val showDebugLog: Boolean,
)
