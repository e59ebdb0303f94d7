/*
 * Pairs a string id with a community name; CommentSwitchItems compares that id.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

data class CommentSwitchItem(val id: String, val communityName: String)
