package jp.co.vk.model.local

import jp.co.vk.model.InningScoreList

/** スコアのローカル保存用クラス. */
data class LocalGameScoreList(
    /** ローカル ID. */
    val localId: String,

    /** スコアリスト. */
    val scoreLists: List<InningScoreList>
)
