/*
 * Enumerates two phone number input errors: an illegal format and an already existing number.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.phone_number.item

enum class PhoneNumberInputError {
    IllegalFormat,
    AlreadyExists,
}
