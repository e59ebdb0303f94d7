/*
 * Describes a JSON document that Gson reads into app update data (a URL, a forced version,
 * obsolete versions, a message and a maintenance notice) and settings (a push-screen flag and
 * contact entries). Gson matches the JSON keys to the @SerializedName strings exactly, so renaming
 * a Kotlin property is safe, but changing a key string is not.
 */
package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

class Version (
    @SerializedName("apps") val apps: Apps,
    @SerializedName("setting") val setting: Setting
) {
    data class Apps (@SerializedName("url") val url: String,
                     @SerializedName("forcingVersion") val forcingVersion : Int,
                     @SerializedName("obsoleteVersions") val obsoleteVersions: List<Int>,
                     @SerializedName("message") val message : Message,
                     @SerializedName("maintenance") val maintenance : Maintenance)
    {}

    /**
     * The keys here are capitalised ("Title", "Message"), unlike the lowercase keys used by the
     * other classes.
     */
    data class Message (@SerializedName("Title" ) val title: String,
                        @SerializedName("Message") val message: String)
    {}

    /**
     * The JSON key "status" fills isMaintenance.
     */
    data class Maintenance ( @SerializedName("status" ) val isMaintenance  : Boolean,
                             @SerializedName("title"  ) val title          : String,
                             @SerializedName("message") val message        : String)
    {}

    data class Setting ( @SerializedName("pushScreen") val isPushScreen : Boolean,
                         @SerializedName("contact"   ) val contact       : List<Contact> )

    /**
     * type holds an Int code; TYPE_WEB is 1 and TYPE_EMAIL is 2, but the field itself accepts any
     * Int.
     */
    data class Contact ( @SerializedName("type"         ) val type         : Int,
                         @SerializedName("address"      ) val address      : String,
                         @SerializedName("title"        ) val title        : String,
                         @SerializedName("mail_content" ) val mailContent  : String,
                         @SerializedName("mail_subject" ) val mailSubject  : String )
    {
        companion object {
            const val TYPE_WEB   = 1
            const val TYPE_EMAIL = 2
        }
    }

}
