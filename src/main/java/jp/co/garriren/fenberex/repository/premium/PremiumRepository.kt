package jp.co.garriren.fenberex.repository.premium

import jp.co.garriren.fenberex.model.premium.PremiumProductAcquisitionStatus

/**
 * Purchase status of premium products. Only the tournament pass has a setter, so only its status
 * can be written to a cache.
 */
interface PremiumRepository {
    /**
     * トーナメントプレミアムチケットの購入状態を取得
     *
     * @param productId プロダクトID
     * @return 購入状態
     */
    suspend fun getTicketAcquisitionStatus(productId: String): PremiumProductAcquisitionStatus

    /**
     * トーナメントパスの購入状態を取得
     *
     * @param productId プロダクトID
     * @return 購入状態
     */
    suspend fun getTournamentPassAcquisitionStatus(productId: String): PremiumProductAcquisitionStatus

    /**
     * トーナメントパスの購入状態をキャッシュに保存
     *
     * @param productId プロダクトID
     * @param status 購入状態
     */
    suspend fun setTournamentPassAcquisitionStatus(productId: String, status: PremiumProductAcquisitionStatus)
}
