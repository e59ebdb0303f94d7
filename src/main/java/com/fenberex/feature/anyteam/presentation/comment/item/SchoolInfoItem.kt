package com.fenberex.feature.anyteam.presentation.comment.item

/**
 * One side of the game: the school's id is its comment community id, and its name labels the switch.
 */
data class SchoolInfoItem(
    val id: String,
    val name: String,
)
