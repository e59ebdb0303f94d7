/*
 * One tutorial page's drawable, title, description and button label.
 */
package jp.co.vk.ui.tutorial.old

import androidx.annotation.DrawableRes

internal data class TutorialParam(
    @DrawableRes val imageResId: Int,
    val title: String,
    val description: String,
    val buttonText: String,
)
