/*
 * Produces a new RelatedVideoItem built with false on every call.
 */
package jp.co.garriren.fenberex.feature.vk

import browser.RelatedVideoItem

object DefaultStateFactory : () -> RelatedVideoItem {
    override fun invoke(): RelatedVideoItem {
        return RelatedVideoItem(false)
    }
}
