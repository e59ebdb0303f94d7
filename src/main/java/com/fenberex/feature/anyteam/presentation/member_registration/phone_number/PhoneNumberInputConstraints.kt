/*
 * Describes a constraint set as a function object, usable wherever a ConstraintSetScope block is
 * expected; the laid-out composables must carry the layout ids countryCode, textField and error to
 * be matched.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.phone_number

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension

/**
 * PhoneNumberInput's layout: the country code at the start, the number field after it, the error below the field.
 */
internal class PhoneNumberInputConstraints : (ConstraintSetScope) -> Unit {
    override fun invoke(scope: ConstraintSetScope): Unit = with(scope) {
        val countryCode = createRefFor("countryCode")
        val textField = createRefFor("textField")
        val error = createRefFor("error")
        constrain(countryCode) {
            start.linkTo(parent.start)
            // Follows the field's vertical centre rather than the parent's, so the code and field
            // stay level even when the error line makes the parent taller.
            centerVerticallyTo(textField)
        }
        constrain(textField) {
            top.linkTo(parent.top)
            start.linkTo(countryCode.end, margin = 8.dp)
            end.linkTo(parent.end)
            // With both ends linked, fillToConstraints makes the field take all the width between
            // the country code plus 8 dp and the parent's end.
            width = Dimension.fillToConstraints
        }
        constrain(error) {
            top.linkTo(textField.bottom, margin = 4.dp)
            start.linkTo(textField.start)
        }
    }
}
