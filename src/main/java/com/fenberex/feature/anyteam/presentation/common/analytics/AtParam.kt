/*
 * Maps each signup method to a fixed string and yields it as a "type" pair.
 */
package com.fenberex.feature.anyteam.presentation.common.analytics

class AtParam {
    enum class Signup(val value: String) {
        Email("email"), Sms("sms");

        fun from(): Pair<String, String> {
            return "type" to value
        }
    }
}
