/*
 * Holds one tutorial page's image drawable id, title, description and button label.
 */
package jp.co.vk.ui.tutorial

import androidx.annotation.DrawableRes

data class TutorialParam(
    @DrawableRes val imageResId: Int,
    val title: String,
    val description: String,
    val buttonText: String,
)
