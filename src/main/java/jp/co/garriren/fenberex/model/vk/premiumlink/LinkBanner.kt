/*
 * Immutable pair of an image URL and a link URL, held by PremiumLinks as its banner.
 */
package jp.co.garriren.fenberex.model.vk.premiumlink

data class LinkBanner( val imageUrl: String, val linkUrl: String)
