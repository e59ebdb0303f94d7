package jp.co.garriren.fenberex.model.anyteam

/**
 * アドネットワーク設定
 */
data class AnyTeamLinks(
    val popup: AnyTeamPopup,
    val imageLinks: AnyTeamImageLinks
)
