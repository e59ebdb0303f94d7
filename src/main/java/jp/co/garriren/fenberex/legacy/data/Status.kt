/*
 * API response status filled by Gson; code binds to the JSON key "code" by field name, and private
 * setters keep fields read-only elsewhere.
 */
package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

/**
 * Response message for API.
 */
class Status {

    @SerializedName("developer_message")
    var developerMessage: String? = null
        private set

    @SerializedName("user_message")
    var userMessage: String? = null
        private set

    var code: Int = 0
        private set

    /**
     * message_type
     */
    @SerializedName("message_type")
    var messageType: String? = null
        private set

}
