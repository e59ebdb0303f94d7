package jp.co.zenneno.videoplayerlib.player.playerextend.survey

/**
 * ダイアログのイベントを受け取るリスナー
 */
interface SurveyDialogListener {
    // ダイアログ外部をタップされた時
    fun clickSurveyDialogOutside()

    // 閉じるボタンが押された時の処理
    fun clickSurveyCloseButton()

    // 送信完了時
    fun finishSendSurveyInfo()
}
