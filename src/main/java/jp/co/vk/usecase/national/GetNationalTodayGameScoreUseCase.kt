package jp.co.vk.usecase.national

import jp.co.vk.model.national.NationalGameScore

/**
 * 日本代表の開催中のゲーム情報を取得するユースケース
 */
interface GetNationalTodayGameScoreUseCase {

    /**
     * 日本代表の開催中のゲームのスコアを取得し、取得できた場合は保存する。
     *
     * @return
     * - 取得できた時には non null を返す
     * - それ以外の時には null を返す
     */
    suspend operator fun invoke(): NationalGameScore?
}
