package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.Serializable

// レスポンスのjsonは"{}"で中身がない
@Serializable
class DislikeCommentResponseHidden
