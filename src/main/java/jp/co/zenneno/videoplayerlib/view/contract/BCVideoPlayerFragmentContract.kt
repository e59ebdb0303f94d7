/*
 * Declares the operations the video player fragment asks its presenter for. View has no members,
 * so it serves only as a type.
 */
package jp.co.zenneno.videoplayerlib.view.contract

internal interface BCVideoPlayerFragmentContract {
    interface View

    interface Presenter {
        fun getLiveFullbackVideoStreamUrl(currentVideoRefId: String): String
        fun getLiveFullbackVideoAssetKey(currentVideoRefId: String): String
        fun isRequiredShowSurveyDialog(): Boolean
        fun hasStillImgUrl(): Boolean
        fun isWrongParams(): Boolean
        fun isLiveVideo(): Boolean
        fun getSsaiAdConfigId(): String
    }
}
