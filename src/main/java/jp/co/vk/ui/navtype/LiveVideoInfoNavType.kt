/*
 * Carries a LiveVideoInfo as a navigation argument. Bundles and saved state hold it as a
 * Parcelable, and routes hold it as a string made by the injected serializer. serializeValue and
 * parseValue must use the same null marker so that a null argument survives the round trip.
 */
package jp.co.vk.ui.navtype

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

import jp.co.vk.ui.video.live.LiveVideoInfo

class LiveVideoInfoNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<LiveVideoInfo?>() {
    override fun get(bundle: Bundle, key: String): LiveVideoInfo? {
        return bundle.getParcelable(key)
    }

    override fun put(bundle: Bundle, key: String, value: LiveVideoInfo?) {
        bundle.putParcelable(key, value)
    }

    override fun parseValue(value: String): LiveVideoInfo? {
        if (value == "\u0002null\u0003") return null
        // String を LiveVideoInfo に変換する
        return stringSerializer.fromRouteString(value) as LiveVideoInfo
    }

    override fun serializeValue(value: LiveVideoInfo?): String {
        // The marker is written percent-encoded so the control characters survive inside the
        // route. parseValue matches the decoded form.
        if (value == null) return "%02null%03"
        // LiveVideoInfo を String 型に変換する
        return encodeForRoute(stringSerializer.toRouteString(value))
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): LiveVideoInfo? {
        return savedStateHandle[key]
    }
}
