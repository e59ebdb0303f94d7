/*
 * Survey record whose name is fixed and device defaults to android_app; the other fields start
 * empty until assigned.
 */
package jp.co.zenneno.videoplayerlib.data.entities

class SurveyInfoEntity {
    val name: String = "enquete"
    var did: String = ""
    var device: String = "android_app"
    var time: String = ""
    var data: Data = Data()

    inner class Data {
        var birth: String = ""
        var gender: String = ""
        var address: String = ""
    }
}
