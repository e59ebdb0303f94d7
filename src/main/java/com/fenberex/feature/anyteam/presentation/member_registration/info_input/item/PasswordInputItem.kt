/*
 * Holds password text and an optional error, defaulting to empty with none set.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input.item

data class PasswordInputItem(
    val value: String = "",
    val error: Error? = null,
) {

    enum class Error {
        IllegalFormat,
        ConfirmNotMatch,
    }
}
