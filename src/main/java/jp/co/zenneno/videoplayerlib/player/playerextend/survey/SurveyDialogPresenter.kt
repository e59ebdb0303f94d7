/*
 * Collects a viewer's survey answers from a dialog and posts them to the survey API. Each setter
 * stores one answer in the shared entity or in the year and month fields, then enables the view's
 * send button once all four answers are present. sendSurvey builds the birth value, device id and
 * timestamp, then posts the entity. On success the entity is saved locally. On error a skip time
 * is saved instead. Either way the view is told the result.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.survey

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.data.entities.SurveyInfoEntity
import jp.co.zenneno.videoplayerlib.data.models.SurveyInfo
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp
import jp.co.zenneno.videoplayerlib.data.repository.ServiceCallback
import jp.co.zenneno.videoplayerlib.player.playerextend.survey.contract.SurveyDialogContract
import jp.co.zenneno.videoplayerlib.utils.DeviceInfoUtil
import okhttp3.ResponseBody

class SurveyDialogPresenter(val view: SurveyDialogContract.View) : SurveyDialogContract.Presenter {
    private var surveyInfoEntity = SurveyInfoEntity()
    private var year = ""
    private var month = ""

    override fun sendSurvey() {
        // Pads a one-character month, so year "1985" with month "3" gives birth "198503". A
        // two-character month is left as it is.
        if (month.length == 1) {
            month = "0$month"
        }
        surveyInfoEntity.data.birth = year + month
        surveyInfoEntity.did = DeviceInfoUtil.getInstance().adidID
        // The timestamp is two-digit year through seconds, for example 250314093005, formatted
        // with the device's default locale.
        surveyInfoEntity.time = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(Date())
        // Taken while the dialog is shown: the answer can arrive after it has been closed.
        val surveyInfo = SurveyInfo.getInstance(view.contextFromView)
        ApiServiceImp.getInstance().sendSurveyData(STR_SURVEY_API_URL, surveyInfoEntity,
                object : ServiceCallback<ResponseBody> {
                    override fun onSuccess(receivedData: ResponseBody?) {
                        surveyInfo.saveSurveyInfo(surveyInfoEntity)
                        view.finishSendSurvey(true)
                    }

                    override fun onError(throwable: Throwable?) {
                        surveyInfo.saveSurveySkipTime()
                        view.finishSendSurvey(false)
                    }
                })
    }

    override fun setBirthYear(year: String) {
        this.year = year
        // The button is only ever enabled here, never disabled, so clearing an answer later leaves
        // it on.
        if (checkSetSurveyInfoItems()) view.enableSendButton()
    }

    override fun setBirthMonth(month: String) {
        this.month = month
        if (checkSetSurveyInfoItems()) view.enableSendButton()
    }

    override fun setPrefecture(address: String) {
        // If the Japanese name is not in the list, the address becomes "", which keeps the send
        // check false.
        surveyInfoEntity.data.address = convertPrefectureEnglishText(address)
        if (checkSetSurveyInfoItems()) view.enableSendButton()
    }

    override fun setGender(gender: String) {
        surveyInfoEntity.data.gender = gender
        if (checkSetSurveyInfoItems()) view.enableSendButton()
    }

    /**
     * True only when the year, month, gender and address are all non-empty.
     */
    private fun checkSetSurveyInfoItems(): Boolean {
        return year.isNotEmpty() && month.isNotEmpty() && surveyInfoEntity.data.gender.isNotEmpty() && surveyInfoEntity.data.address.isNotEmpty() &&
                surveyInfoEntity.data.gender.isNotEmpty()
    }


    /***
     * Get the prefecture's English name.
     */
    private fun convertPrefectureEnglishText(jpPrefectureText: String): String {
        var enText = ""
        val jpItems = view.contextFromView.resources.getStringArray(R.array.jp_prefecture_items)
        val enItems = view.contextFromView.resources.getStringArray(R.array.en_prefecture_items)
        // Relies on the two resource arrays listing prefectures in the same order: a match at
        // index i returns enItems[i]. The first match wins, and no match returns "".
        for (i in jpItems.indices) {
            if (jpItems[i] == jpPrefectureText) {
                enText = enItems[i]
                break
            }
        }
        return enText
    }

    companion object {
        const val STR_SURVEY_API_URL = "https://survey-api.example/prod"
    }
}
