/*
 * Holds one school's check state, which is changed only through a builder that returns a copy.
 */
package jp.co.vk.ui.filter_chooser.item

import androidx.compose.runtime.Immutable

@Immutable
data class SchoolCheckItem(
    val prefectureId: String,
    val capital: String,
    val id: Int,
    val name: String,
    val isChecked: Boolean
) {

    class Mutable {
        var isChecked: Boolean? = null
    }

    /**
     * A block that never sets isChecked returns an equal copy, because null falls back to the
     * current value.
     */
    inline fun update(block: Mutable.() -> Unit): SchoolCheckItem = with(Mutable().also(block)) {
        copy(
            isChecked = this.isChecked ?: this@SchoolCheckItem.isChecked,
        )
    }

}
