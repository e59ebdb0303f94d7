package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload missing any key still decodes.
 */
@Serializable
data class BannerResponse(
    // displayed text of the banner.
    val label: String = "",
    // image metadata.
    val image: BannerImage = BannerImage(),
    // navigation type.
    val type: String = "",
    // navigation type dependent additional parameter.
    val target: String = ""
)
