/*
 * Immutable data classes nest app-level values (a URL, version numbers, a message and a
 * maintenance state) and screen settings holding a contact list.
 */
package jp.co.garriren.fenberex.model.app

data class AppSetting(val apps: Apps, val setting: Setting) {
    data class Apps(
        val url: String,
        val forcingVersion: Int,
        val obsoleteVersions: List<Int>,
        val message: Message,
        val maintenance: Maintenance
    )

    data class Message(val title: String, val message: String)

    data class Maintenance(val isMaintenance: Boolean, val title: String, val message: String)

    data class Setting(val isPushScreen: Boolean, val contact: List<Contact>)

    data class Contact(
        val type: Int,
        val address: String,
        val title: String,
        val mailContent: String,
        val mailSubject: String
    ) {
        /**
         * These constants are known values for Contact.type; nothing here stops type from holding
         * any other integer.
         */
        companion object {
            const val TYPE_WEB = 1
            const val TYPE_EMAIL = 2
        }
    }
}
