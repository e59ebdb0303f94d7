/*
 * Holds mail address text and an optional error, starting empty with no error set.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input.item

data class MailAddressInputItem(
    val value: String = "",
    val error: Error? = null
) {

    enum class Error {
        IllegalFormat,
        ConfirmNotMatch,
        AlreadyRegistered,
    }
}
