/*
 * Wraps a single word string as a value type with data-class equality.
 */
package com.fenberex.feature.anyteam.service.model.comment

data class NgWord(
    val word: String
)
