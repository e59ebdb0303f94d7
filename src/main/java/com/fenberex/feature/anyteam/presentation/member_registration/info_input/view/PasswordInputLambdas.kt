package com.fenberex.feature.anyteam.presentation.member_registration.info_input.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.common.sp

/**
 * PasswordInput's composable lambdas, made once.
 */
internal object PasswordInputLambdas {
    /** The input page's placeholder, as DisplayNameInput shows it. */
    val placeholder: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.anyteam_reg_info_input_placeholder), fontSize = 14.sp())
    }
}
