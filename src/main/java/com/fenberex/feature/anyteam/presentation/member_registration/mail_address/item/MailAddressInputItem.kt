/*
 * Holds a mail address input's text, an optional error, and whether the text is non-empty.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.mail_address.item

data class MailAddressInputItem(
    val mailAddress: String = "",
    val error: Error? = null,
) {
    enum class Error {
        Unknown,
        MailAddressDuplication,
    }
    /**
     * Computed at construction, so each copy with a new address recomputes it.
     */
    val isNotEmpty: Boolean = mailAddress.isNotEmpty()
}
