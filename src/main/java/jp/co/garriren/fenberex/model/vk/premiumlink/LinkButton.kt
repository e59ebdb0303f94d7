/*
 * Immutable pair of an image URL and a link URL, held by PremiumLinks as its button.
 */
package jp.co.garriren.fenberex.model.vk.premiumlink

data class LinkButton( val imageUrl: String, val linkUrl: String)
