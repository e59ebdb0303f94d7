/*
 * Holds display name text and its validation error; a null error means none is set.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input.item

data class DisplayNameInputItem(
    val value: String = "",
    val error: Error? = null,
) {

    enum class Error {
        IllegalFormat,
        ContainsNgWords,
    }
}
