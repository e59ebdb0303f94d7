/*
 * Turns a matched URL rule and an optional extracted id into a single target value holding an id,
 * a category and a log title. The from overload on the common rule type routes to a type-specific
 * overload. PPV rules also carry a required product id, and senbatsu rules fall back to a default
 * category.
 */
package jp.co.garriren.fenberex.legacy.data

import jp.co.garriren.fenberex.data.remote.api.response.live.CommonEventInfoUrl as LiveInfoUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.LiveConfigUrl as LiveUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.LiveUrl as LiveUrlEntry
import jp.co.garriren.fenberex.data.remote.api.response.live.PpvUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.SenbatsuDrawUrl
import jp.co.garriren.fenberex.data.remote.api.response.live.SenbatsuUrl

/**
 * id is empty when the rule had no extraction patterns, and also for senbatsu draw rules.
 */
data class LiveConfigTarget(
    val id: String,
    val category: String,
    val auIdLogTitle: String,
    val ppvRequirement: PpvRequirement? = null
) {
    class PpvRequirement(val productId: String)

    companion object {
        /**
         * The when has no else branch, so a new rule subtype needs its own branch here. The draw
         * branch drops gameId.
         */
        fun from(gameId: String, url: LiveUrl)
            : LiveConfigTarget {
            return when (url) {
                is LiveUrlEntry -> from(gameId, url)
                is PpvUrl -> from(gameId, url)
                is SenbatsuDrawUrl -> from(url)
                is SenbatsuUrl -> from(gameId, url)
            }
        }

        fun from(gameId: String, liveUrl: LiveUrlEntry): LiveConfigTarget {
            return LiveConfigTarget(
                gameId,
                liveUrl.category,
                liveUrl.auIdLogTitle
            )
        }

        fun from(gameId: String, ppvUrl: PpvUrl): LiveConfigTarget {
            return LiveConfigTarget(
                gameId,
                ppvUrl.category,
                ppvUrl.auIdLogTitle,
                PpvRequirement(ppvUrl.productId)
            )
        }

        fun from(url: LiveInfoUrl): LiveConfigTarget {
            return LiveConfigTarget(url.id, url.category, url.auIdLogTitle)
        }

        fun from(gameId: String, url: SenbatsuUrl): LiveConfigTarget {
            // A null category falls back to "senbatsu2024".
            return LiveConfigTarget(gameId, url.category ?: "senbatsu2024", url.auIdLogTitle)
        }

        fun from(url: SenbatsuDrawUrl): LiveConfigTarget {
            return LiveConfigTarget("", url.category ?: "senbatsu2024", url.auIdLogTitle)
        }
    }
}
