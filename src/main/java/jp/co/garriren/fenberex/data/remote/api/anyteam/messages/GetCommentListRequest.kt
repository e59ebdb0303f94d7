/*
 * Wraps the paging values for a comment-list request in serializable inline types. Their factories
 * clamp the input, so a Limit is never below 20 and an Offset is never negative.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

object GetCommentListRequest {

    @Serializable
    @JvmInline
    value class Limit private constructor(val value: Int) {
        companion object {
            private const val minLimit = 20

            /**
             * For example, Limit(5) holds 20, while Limit(50) holds 50.
             */
            operator fun invoke(value: Int): Limit =
                Limit(if (value < minLimit) minLimit else value)
        }
    }

    @Serializable
    @JvmInline
    value class Offset private constructor(val value: Int) {
        companion object {
            operator fun invoke(value: Int): Offset = Offset(if (value < 0) 0 else value)
        }
    }
}
