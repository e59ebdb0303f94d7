package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * User model
 */
data class UserInformation(
    val id: Long = 0,
    val name: String? = null,
    @SerializedName("profile_picture") val profilePicture: String? = null,
    val bio: String? = null,
    val url: String? = null,
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("session_token") val sessionToken: String? = null,
    val email: String? = null,
    val uid: String? = null,
    val linked: Linked? = null,
    @SerializedName("unique_id")
    val uniqueId: String? = null
) : Serializable
