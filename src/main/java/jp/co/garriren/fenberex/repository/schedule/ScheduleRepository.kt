package jp.co.garriren.fenberex.repository.schedule

import jp.co.garriren.fenberex.model.schedule.ScheduleOfToday

import kotlinx.coroutines.flow.StateFlow

/**
 * 試合スケジュールのRepositoryインタフェース
 */
interface ScheduleRepository {
    /**
     * ライブ中かどうか
     */
    val isLive: Boolean

    /**
     * スケジュールの監視用Flow
     *
     * @return スケジュールの監視用Flow
     */
    fun observe(): StateFlow<ScheduleOfToday?>

    /**
     * ライブ中かどうかの監視用Flow
     *
     * @return ライブ中かどうかの監視用Flow
     */
    fun observeIsLive(): StateFlow<Boolean?>

    /**
     * スケジュールの取得
     *
     * @param useCache true: キャッシュから取得/ false: APIから取得
     * @return スケジュール
     */
    suspend fun get(useCache: Boolean): ScheduleOfToday?

    /**
     * スケジュールの保存
     *
     * @param scheduleOfToday 保存するスケジュール
     */
    suspend fun save(scheduleOfToday: ScheduleOfToday)

    /**
     * ライブ中かどうかを保存
     *
     * @param isLive ライブ中かどうか
     */
    fun saveIsLive(isLive: Boolean)
}
