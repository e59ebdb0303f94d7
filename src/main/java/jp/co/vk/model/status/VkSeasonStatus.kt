/*
 * Maps an integer season code to one of five singleton states, each carrying its code in value, so
 * callers can switch exhaustively over the sealed type. find turns a raw code back into a state.
 */
package jp.co.vk.model.status

import androidx.compose.runtime.Immutable

/** シーズン状態。 */
@Immutable
public sealed class VkSeasonStatus(
    /** season 値 */
    public val value: Int,
) {
    /** オフシーズン */
    @Immutable
    public data object Off : VkSeasonStatus(
        value = 1,
    )

    /** ローカル大会実施中 */
    @Immutable
    public data object LocalTournament : VkSeasonStatus(
        value = 2,
    )

    /** 全国大会実施中 */
    @Immutable
    public data object NationalTournament : VkSeasonStatus(
        value = 3,
    )

    /** コクスポ大会実施中 */
    @Immutable
    public data object KokuspoTournament : VkSeasonStatus(
        value = 4,
    )

    /** 明治神宮大会実施中 */
    @Immutable
    public data object MeijiJinguTournament : VkSeasonStatus(
        value = 5,
    )

    public companion object {

        /**
         * 指定した season 値の [VkSeasonStatus] を取得する。
         *
         * @param status season 値
         */
        public fun find(
            status: Int
        ): VkSeasonStatus {
            // Codes outside 1..5, such as 0 or 6, fall back to Off rather than failing, so find
            // never throws; find(3) gives NationalTournament, whose value is 3 again.
            return when (status) {
                1 -> VkSeasonStatus.Off
                2 -> VkSeasonStatus.LocalTournament
                3 -> VkSeasonStatus.NationalTournament
                4 -> VkSeasonStatus.KokuspoTournament
                5 -> VkSeasonStatus.MeijiJinguTournament
                else -> VkSeasonStatus.Off
            }
        }
    }
}
