package jp.co.garriren.fenberex.model.vk.premiumlink

/**
 * プレミアム隊員登録についてのModelクラス
 */
data class PremiumLinks(
    val button: LinkButton, val banner: LinkBanner,
)
