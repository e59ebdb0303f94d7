package jp.co.garriren.fenberex.data.remote.api.anyteam

/**
 * The comment event's key in the Anyteam API paths (`comment_events/{pathKey}`).
 */
data class CommentPathKey(val key: String)
