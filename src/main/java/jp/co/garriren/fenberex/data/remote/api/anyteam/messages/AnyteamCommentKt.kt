/*
 * Decides whether another comment page may exist.
 */
@file:JvmName("AnyteamCommentKt")

package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

/**
 * With limit 20, a page of 20 gives true and a page of 19 gives false.
 */
fun List<AnyteamComment>.hasMore(requestCount: Int) = size >= requestCount
