/*
 * Fetches the NPB banner through a suspend call; the result may be null.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbBanner

interface GetNpbBannerUseCase {
    suspend operator fun invoke(): NpbBanner?
}
