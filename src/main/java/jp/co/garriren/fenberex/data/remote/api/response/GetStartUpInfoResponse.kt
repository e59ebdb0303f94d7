/*
 * Describes the startup-info JSON, decoded with kotlinx.serialization into app version and
 * maintenance data plus user-facing settings and contact entries. Every nested field has a
 * default, so an absent key yields an empty, zero or false value instead of failing, while the
 * top-level apps and setting are required.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStartUpInfoResponse(
    val apps: Apps,
    val setting: Setting,
) {
    @Serializable
    data class Apps(
        val url: String = "",
        val forcingVersion: Int = 0,
        val obsoleteVersions: List<Int> = emptyList(),
        val message: Message = Message(),
        val maintenance: Maintenance = Maintenance(),
    )

    @Serializable
    data class Maintenance(
        @SerialName("status")
        val isMaintenance: Boolean = false,
        val title: String = "",
        val message: String = "",
    )

    @Serializable
    data class Message(
        @SerialName("Title")
        val title: String = "",
        @SerialName("Message")
        val message: String = "",
    )

    @Serializable
    data class Setting(
        @SerialName("pushScreen")
        val isPushScreen: Boolean = false,
        val contact: List<Contact> = emptyList(),
    )

    @Serializable
    data class Contact(
        val type: Int = TYPE_WEB,
        val address: String = "",
        val title: String = "",
        @SerialName("mail_content")
        val mailContent: String = "",
        @SerialName("mail_subject")
        val mailSubject: String = "",
    ) {
        companion object {
            const val TYPE_WEB = 1
            const val TYPE_EMAIL = 2
        }
    }
}
