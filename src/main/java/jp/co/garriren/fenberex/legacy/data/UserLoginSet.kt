package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

/**
 * Setters are private, so values come from Gson deserialization; id stays 0 if absent.
 */
class UserLoginSet {

    /** Logged user id */
    var id: Long= 0
        private set
    /** Logged user's access token */
    @SerializedName("access_token")
    var accessToken: String? = null
        private set
}
