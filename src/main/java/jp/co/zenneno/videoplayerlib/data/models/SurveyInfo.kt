/*
 * Persists survey data through SharedPreferencesHelper under the name surveyInfo. It stores two
 * values: the time a survey was skipped, in epoch milliseconds, and a SurveyInfoEntity kept as a
 * Gson JSON string. Each value has its own save, load and remove method, and remove clears both.
 * The shared instance comes from getInstance, which creates it once under a lock.
 */
package jp.co.zenneno.videoplayerlib.data.models

import android.content.Context
import com.google.gson.Gson
import jp.co.zenneno.videoplayerlib.data.entities.SurveyInfoEntity
import jp.co.zenneno.videoplayerlib.helper.SharedPreferencesHelper

class SurveyInfo(context: Context) {
    private val sharedPreferencesHelper: SharedPreferencesHelper =
        SharedPreferencesHelper(context, PREFERENCES_NAME)

    fun saveSurveySkipTime() {
        // Wall-clock milliseconds, so callers can compare it with a later
        // System.currentTimeMillis() reading.
        val currentTime = System.currentTimeMillis()
        sharedPreferencesHelper.setLong(KEY_SURVEY_SKIP_TIME, currentTime)
    }

    fun loadSurveySkipTime(): Long {
        return sharedPreferencesHelper.getLong(KEY_SURVEY_SKIP_TIME)
    }

    fun saveSurveyInfo(surveyInfoEntity: SurveyInfoEntity) {
        // The entity is kept as a single JSON string, since preferences hold only simple values.
        val infoJsonStr = Gson().toJson(surveyInfoEntity)
        sharedPreferencesHelper.setString(KEY_SURVEY_INFO_ENTITY, infoJsonStr)
    }

    fun loadSurveyInfo(): SurveyInfoEntity? {
        val infoJsonStr = sharedPreferencesHelper.getString(KEY_SURVEY_INFO_ENTITY)
        // A null or empty stored string both count as nothing saved, so the method returns null.
        if (!infoJsonStr.isNullOrEmpty()) {
            // Malformed stored JSON makes Gson throw instead of returning null.
            return Gson().fromJson(infoJsonStr, SurveyInfoEntity::class.java)
        }
        return null
    }

    fun removeSurveyInfo() {
        sharedPreferencesHelper.removeKey(KEY_SURVEY_INFO_ENTITY)
    }

    fun removeSkipTime() {
        sharedPreferencesHelper.removeKey(KEY_SURVEY_SKIP_TIME)
    }

    fun remove() {
        removeSurveyInfo()
        removeSkipTime()
    }

    companion object {
        // Volatile でスレッドセーフに
        @Volatile
        private var instance: SurveyInfo? = null

        private const val PREFERENCES_NAME = "surveyInfo"
        private const val KEY_SURVEY_SKIP_TIME = "surveySkipTime"
        private const val KEY_SURVEY_INFO_ENTITY = "surveyInfoEntity"

        const val STR_GENDER_MALE = "male"
        const val STR_GENDER_FEMALE = "female"
        const val STR_GENDER_OTHER = "other"

        // シングルトンインスタンスを取得
        @JvmStatic
        fun getInstance(context: Context): SurveyInfo {
            // 初回アクセス、またはインスタンスが初期化されていない場合のみ同期ブロックに入る
            return instance ?: synchronized(this) {
                // 同期ブロック内で再度チェック(ダブルチェックイディオム)
                // 他のスレッドがこのブロックに入る前に instance を設定する可能性があるため
                instance ?: SurveyInfo(context).also {
                    // Only the context from the first call is kept, and later calls get this
                    // instance whatever context they pass.
                    instance = it
                }
            }
        }
    }
}
