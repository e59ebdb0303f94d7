/*
 * Defines the survey dialog's two sides. The presenter receives the four answers as strings plus a
 * send request. The view enables its button, receives the send result, and supplies a Context.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.survey.contract

import android.content.Context

interface SurveyDialogContract {
    interface Presenter {
        fun setBirthYear(year: String)
        fun setBirthMonth(month: String)
        fun setPrefecture(address: String)
        fun setGender(gender: String)
        fun sendSurvey()
    }

    interface View {
        fun enableSendButton()
        fun finishSendSurvey(isSuccess: Boolean)
        /**
         * The presenter reads string arrays and survey storage through this Context.
         */
        val contextFromView: Context
    }
}
