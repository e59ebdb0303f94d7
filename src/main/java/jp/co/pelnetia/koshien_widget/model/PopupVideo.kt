/*
 * Holds a video id, caption and subcaption that can be serialized. The constructor is private, so
 * callers build instances through builder(), and each setter returns the same Builder so calls can
 * be chained. build() copies the Builder's current values, so later setter calls do not change
 * objects it already returned.
 */
package jp.co.pelnetia.koshien_widget.model

import java.io.Serializable

class PopupVideo private constructor(
    val idVideo: String?,
    val caption: String?,
    val subCaption: String?
) : Serializable {

    class Builder {
        var idVideo: String? = null
        var caption: String? = null
        var subCaption: String? = null

        fun idVideo(value: String?): Builder {
            this.idVideo = value
            return this
        }

        fun caption(value: String?): Builder {
            this.caption = value
            return this
        }

        fun subCaption(value: String?): Builder {
            this.subCaption = value
            return this
        }

        /**
         * Any field left unset is null in the result.
         */
        fun build(): PopupVideo {
            return PopupVideo(
                idVideo = idVideo,
                caption = caption,
                subCaption = subCaption
            )
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
