package jp.co.vk.usecase.national

/**
 * サーバーにある最新の日本代表のチームの対戦表を取得
 */
interface SyncNationalGameTeamIdPairsUseCase {

    /**
     * サーバーにある最新の日本代表のチームIDの対戦表を同期する
     */
    suspend operator fun invoke()
}
