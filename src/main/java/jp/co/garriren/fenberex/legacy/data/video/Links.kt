/*
 * Serializable group of JSON link objects, each defaulting to a freshly built empty instance.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Links() builds with no arguments.
 */
data class Links(

        @SerializedName("show_more_link")
        val showMoreLink: ShowMoreLink = ShowMoreLink(),

        @SerializedName("top_link")
        val topLink: TopLink = TopLink(),

        @SerializedName("super_link")
        val superLink: SuperLink = SuperLink(),

        @SerializedName("share")
        val share: Url = Url()
) : Serializable
