package jp.co.vk.usecase.national

import jp.co.vk.model.national.NationalGameScore

import kotlinx.coroutines.flow.Flow

/**
 * 日本代表のスコアの変化を監視するユースケース
 */
interface ObserveNationalGameScoreUseCase {
    /**
     * @return 日本代表のゲームのスコアを流す [Flow]
     */
    operator fun invoke(): Flow<NationalGameScore?>
}
