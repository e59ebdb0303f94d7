package jp.co.vk.usecase.national

import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.NationalGameScore

/**
 * 指定したゲームIDに対応するゲームの得点の履歴を取得するユースケース
 */
interface GetNationalGameScoreHistoryUseCase {

    /**
     * [gameId] に対応する日本代表のゲームのスコアを取得し、取得できた場合は保存する
     *
     * @return 取得できた時には non null を返す [NationalGameScore]。
     * それ以外の時には null を返す
     */
    suspend operator fun invoke(gameId: VkGameId): NationalGameScore?
}
