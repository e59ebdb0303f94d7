/*
 * Answers the video player fragment's questions using three sources: the launch parameters, a
 * VideoHelper initialised from those parameters, and a live fallback list. Construction starts the
 * fallback request at once, and its callback stores the result in shared state. Until a success
 * arrives, both fallback lookups return an empty string. The view is held but never called.
 */
package jp.co.zenneno.videoplayerlib.view

import android.content.Context
import android.text.TextUtils
import jp.co.zenneno.videoplayerlib.data.entities.LiveFallbackInfoEntity
import jp.co.zenneno.videoplayerlib.data.models.SurveyInfo
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp
import jp.co.zenneno.videoplayerlib.data.repository.ServiceCallback
import jp.co.zenneno.videoplayerlib.helper.VideoHelper
import jp.co.zenneno.videoplayerlib.utils.Util
import jp.co.zenneno.videoplayerlib.view.contract.BCVideoPlayerFragmentContract

internal class BCVideoPlayerFragmentPresenter(
    val context: Context,
    val videoPlayerParams: VideoPlayerParams,
    val view: BCVideoPlayerFragmentContract.View
) : BCVideoPlayerFragmentContract.Presenter {

    private var videoHelper: VideoHelper = VideoHelper()
    /**
     * Declared above init, so its null initialiser runs before the request starts. A callback that
     * fires synchronously therefore is not overwritten.
     */
    private var liveFallbackInfoEntity: LiveFallbackInfoEntity? = null

    init {
        videoHelper.init(videoPlayerParams)
        requestFallbackLiveVideoJsonInfo()
    }

    /**
     * Returns the streamUrl of the first entry whose videoId equals the given id. With entries "a"
     * and "b", passing "b" gives b's URL, while passing "c" or calling before data arrives gives
     * an empty string.
     */
    override fun getLiveFullbackVideoStreamUrl(currentVideoRefId: String): String {
        this.liveFallbackInfoEntity?.videoInfoList?.firstOrNull {
            it.videoId == currentVideoRefId
        }?.let {
            return it.streamUrl
        }
        return ""
    }

    /**
     * Same first-match lookup as the stream URL method, but it returns daiAssetKey.
     */
    override fun getLiveFullbackVideoAssetKey(currentVideoRefId: String): String {
        this.liveFallbackInfoEntity?.videoInfoList?.firstOrNull {
            it.videoId == currentVideoRefId
        }?.let {
            return it.daiAssetKey
        }
        return ""
    }

    /**
     * The survey dialog shows only when enquete is on and no survey info is saved. It also needs
     * either no recorded skip time (zero or less) or one that Util.is24HourPassed accepts.
     */
    override fun isRequiredShowSurveyDialog(): Boolean {
        if (!videoPlayerParams.enquete) {
            return false
        }

        if (SurveyInfo.getInstance(context).loadSurveyInfo() != null) {
            return false
        }

        val skipTime: Long = SurveyInfo.getInstance(context).loadSurveySkipTime()
        return skipTime <= 0 || Util.is24HourPassed(skipTime)
    }

    /**
     * A still image is offered only for non-autoplay videos whose helper-provided URL is
     * non-empty.
     */
    override fun hasStillImgUrl(): Boolean {
        val stillImageUrl = videoHelper.getStillImageUrl()
        return !videoPlayerParams.autoPlay && !TextUtils.isEmpty(stillImageUrl)
    }

    /**
     * Account id and policy key are both required, but only one video identifier is. For example,
     * an empty videoId with a videoRefId set still passes.
     */
    override fun isWrongParams(): Boolean = when {
        Util.isEmpty(videoPlayerParams.accountId) -> {
            true
        }
        Util.isEmpty(videoPlayerParams.policyKey) -> {
            true
        }
        Util.isEmpty(videoPlayerParams.videoId) && Util.isEmpty(videoPlayerParams.videoRefId) -> {
            true
        }
        else -> false
    }

    override fun isLiveVideo(): Boolean = videoHelper.isLiveVideo()

    override fun getSsaiAdConfigId(): String = videoHelper.getSsaiAdConfigId()

    // Loads the live fallback video list; it is cleared when the request fails
    private fun requestFallbackLiveVideoJsonInfo() {
        ApiServiceImp.getInstance().getLiveFallbackUrlList(
            "https://live-fallback.example/backup_metadata.json",
            object : ServiceCallback<LiveFallbackInfoEntity> {
                override fun onSuccess(receivedData: LiveFallbackInfoEntity) {
                    liveFallbackInfoEntity = receivedData
                }

                // Any list stored by an earlier success is dropped here too.
                override fun onError(throwable: Throwable) {
                    liveFallbackInfoEntity = null
                }
            })
    }
}
