/*
 * Holds two switch options and a selected id, and works out on each read whether each side is
 * selected.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

data class CommentSwitchItems(
    val selectedSchoolId: String,
    val left: CommentSwitchItem,
    val right: CommentSwitchItem
) {
    /**
     * If left and right share an id, both flags can be true; an unmatched id makes both false.
     */
    val isLeftSelected: Boolean get() = left.id == selectedSchoolId
    val isRightSelected: Boolean get() = right.id == selectedSchoolId
}
