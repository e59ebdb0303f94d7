/*
 * Wraps NgUser items and acts as that List through delegation.
 */
package com.fenberex.feature.anyteam.service.model.user

data class NgUserList(
    val users: List<NgUser> = emptyList()
): List<NgUser> by users
