/*
 * Shows up to three related videos over the VOD player once playback ends. After the player sets a
 * video, related entries are fetched through ApiServiceImp, filtered to non-live, linked entries
 * that share a tag with the player's tags, drawn onto three thumbnail buttons, and passed on to
 * controllerContractView. On COMPLETED the container is shown if the filtered list is non-empty
 * and the params allow it, and the next PLAY hides it again. A button click looks up its entry's
 * reference id in a Brightcove Catalog and hands the resulting Video to playerEventListener. The
 * button and text fields are lateinit, so initUiParts must run before any fetch result or
 * orientation change reaches this class.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventType
import com.brightcove.player.model.Video
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.data.entities.RelatedVideoInfoEntity
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp
import jp.co.zenneno.videoplayerlib.data.repository.ServiceCallback
import jp.co.zenneno.videoplayerlib.helper.VideoHelper
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

/**
 * VODにおけるコントローラエクステンダ(関連動画表示対応).
 */
class VodControllerExtendRelatedVideo : VodControllerExtender(), ControllerListener {
    /**
     * Set by the COMPLETED handler and cleared by the next PLAY, so PLAY hides the related-video
     * area only when playback restarts after finishing, not on an ordinary resume.
     */
    private var isVideoCompleted = false
    private lateinit var relatedVideo1Button: Button
    private lateinit var relatedVideo1DescText: TextView
    private lateinit var relatedVideo2Button: Button
    private lateinit var relatedVideo2DescText: TextView
    private lateinit var relatedVideo3Button: Button
    private lateinit var relatedVideo3DescText: TextView
    /**
     * Image callbacks post their view updates through this handler so that they run on the main
     * looper.
     */
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Replaced with a new list on each filtered fetch. The click handlers read it by fixed index 0
     * to 2, and the COMPLETED handler reads its size.
     */
    private var relatedVideos: MutableList<RelatedVideoInfoEntity> = ArrayList()

    /**
     * UIパーツの初期設定.
     */
    override fun initUiParts() {
        super.initUiParts()
        // Registers this extender with the controller so that controller callbacks such as
        // deviceOrientationChanged reach this class.
        videoController.addControllerListener(this)

        // 関連動画ボタン1.
        relatedVideo1Button =
            videoController.relatedVideoContainer.findViewById(R.id.bc_related_video_button_1)
        // Each click builds a fresh Catalog from the video view's event emitter, the account id
        // and the policy key. It then resolves the reference id of the entry at this button's
        // index, here 0, into a Video.
        relatedVideo1Button.setOnClickListener {
            // IDからVideo取得.
            Catalog.Builder(
                videoController.controllerContractView.videoView!!.eventEmitter,
                videoController.controllerContractView.videoPlayerParams!!.accountId!!
            )
                .setPolicy(videoController.controllerContractView.videoPlayerParams!!.policyKey!!)
                .build().findVideoByReferenceID(relatedVideos[0].referenceId, object : VideoListener() {
                    // Called asynchronously once the Catalog has found the video, so the click
                    // itself returns before the listener is notified.
                    override fun onVideo(video: Video) {
                        videoController.controllerContractView.playerEventListener!!.onRelatedVideoClick(
                            video
                        )
                    }
                })
        }

        // 関連動画ボタン2.
        relatedVideo2Button =
            videoController.relatedVideoContainer.findViewById(R.id.bc_related_video_button_2)
        // Same lookup as button 1, but it reads the entry at index 1 of the current list.
        relatedVideo2Button.setOnClickListener {
            // IDからVideo取得.
            Catalog.Builder(
                videoController.controllerContractView.videoView!!.eventEmitter,
                videoController.controllerContractView.videoPlayerParams!!.accountId!!
            )
                .setPolicy(videoController.controllerContractView.videoPlayerParams!!.policyKey!!)
                .build().findVideoByReferenceID(relatedVideos[1].referenceId, object : VideoListener() {
                    override fun onVideo(video: Video) {
                        videoController.controllerContractView.playerEventListener!!.onRelatedVideoClick(
                            video
                        )
                    }
                })
        }

        // 関連動画ボタン3.
        relatedVideo3Button =
            videoController.relatedVideoContainer.findViewById(R.id.bc_related_video_button_3)
        // Same lookup as button 1, but it reads the entry at index 2 of the current list.
        relatedVideo3Button.setOnClickListener {

            // IDからVideo取得.
            Catalog.Builder(
                videoController.controllerContractView.videoView!!.eventEmitter,
                videoController.controllerContractView.videoPlayerParams!!.accountId!!
            )
                .setPolicy(videoController.controllerContractView.videoPlayerParams!!.policyKey!!)
                .build().findVideoByReferenceID(relatedVideos[2].referenceId, object : VideoListener() {
                    override fun onVideo(video: Video) {
                        videoController.controllerContractView.playerEventListener!!.onRelatedVideoClick(
                            video
                        )
                    }
                })
        }

        // 説明文
        relatedVideo1DescText =
            videoController.relatedVideoContainer.findViewById(R.id.bc_related_video_desc_1)
        relatedVideo2DescText =
            videoController.relatedVideoContainer.findViewById(R.id.bc_related_video_desc_2)
        relatedVideo3DescText =
            videoController.relatedVideoContainer.findViewById(R.id.bc_related_video_desc_3)
    }

    /**
     * イベントリスナー登録.
     * オーバライドしてオリジナルのコントローラーが提供しているイベントをハンドリングする.
     */
    override fun registerEventHandlers() {
        // A related-video request is issued on every DID_SET_VIDEO, so each newly set video
        // refreshes the buttons and the list.
        videoController.controllerContractView.videoView!!.eventEmitter.on(
            EventType.DID_SET_VIDEO
        ) {
            // The request path is built from the account id and the video reference id from the
            // player params, asking for at most 100 related entries by reference.
            ApiServiceImp.getInstance()
                .getRelatedVideoInfos("https://edge.api.brightcove.com/playback/v1/accounts/"
                                + videoController.controllerContractView.videoPlayerParams!!.accountId
                                + "/videos/ref:"
                                + videoController.controllerContractView.videoPlayerParams!!.videoRefId
                                + "/related?limit=100",
                    object : ServiceCallback<Array<RelatedVideoInfoEntity>> {
                        override fun onSuccess(receivedData: Array<RelatedVideoInfoEntity>) {
                            // Filtering also replaces the relatedVideos field, so the later
                            // COMPLETED handler and the click handlers see this same trimmed list.
                            val filteredRelatedVideos = filterRelatedVideos(receivedData)
                            // 関連動画ボタンの文言を設定.
                            updateRelatedVideoButtons(filteredRelatedVideos)
                            // The contract view receives the filtered list of at most three
                            // entries, not the raw response.
                            videoController.controllerContractView.finishRequestRelatedVideos(
                                filteredRelatedVideos
                            )
                        }

                        // On a failed request only the container is hidden. The buttons and the
                        // relatedVideos list are left as they were.
                        override fun onError(throwable: Throwable) {
                            // 関連動画エリアを非表示にする.
                            setVisibleRelatedVideoContainer(View.GONE)
                        }
                    })
        }

        videoController.controllerContractView.videoView!!.eventEmitter.on(EventType.PLAY) {
            if (isVideoCompleted) {
                // ビデオ再生完了フラグ[off].
                isVideoCompleted = false
                // 関連動画エリアを非表示にする.
                setVisibleRelatedVideoContainer(View.GONE)
            }
        }

        // On completion the area is shown only if entries exist and displayRelatedVideos is true.
        // With entries but the flag off, the container visibility is left unchanged.
        videoController.controllerContractView.videoView!!.eventEmitter
            .on(
                EventType.COMPLETED
            ) {

                // ビデオ再生完了フラグ[on].
                isVideoCompleted = true
                if (relatedVideos.size > 0) {

                    // Showing the container also hides the play, rewind and forward buttons
                    // through setVisibleRelatedVideoContainer.
                    if (videoController.controllerContractView.videoPlayerParams!!.displayRelatedVideos) {
                    // 関連動画エリアを表示する.
                    setVisibleRelatedVideoContainer(View.VISIBLE)
                }
                } else {

                    // 関連動画が無い時は非表示にする.
                    setVisibleRelatedVideoContainer(View.GONE)
                }
            }
    }

    /**
     * 関連動画一覧をフィルタする.
     *
     * @param receivedData 関連動画情報エンティティリスト
     * @return フィルタ後の関連動画リスト.
     */
    private fun filterRelatedVideos(receivedData: Array<RelatedVideoInfoEntity>): List<RelatedVideoInfoEntity> {
        // The helper is initialised from the current player params, and its tags are the ones an
        // entry must share to be kept.
        val videoHelper = VideoHelper()
        videoHelper.init(videoController.controllerContractView.videoPlayerParams)
        // A fresh list is assigned, not cleared in place, so results from an earlier fetch do not
        // carry over.
        relatedVideos = ArrayList()
        val tags = videoHelper.tags
        // Entries are checked in response order, so the first three that pass every filter are the
        // ones kept. For example, with player tags [a, b], entries tagged [c], [b], [a, b], [b]
        // and [a] give the second, third and fourth entries.
        for (entity in receivedData) {
            // LIVE除外
            if (!entity.customFields.isLive) {
                // リンク未設定は除外.
                if (entity.link?.url?.isNullOrEmpty() == false) {
                    // テスト動画の除外
                    if (!entity.referenceId.contains(RELATED_VIDEO_EXCLUSION_WORD)) {
                        // The cap is checked before the tag test, so the loop stops as soon as
                        // three entries are held and later entries are never examined.
                        if (relatedVideos.size >= RELATED_VIDEO_MAX_COUNT) {
                            break
                        }
                        // タグが一致した動画を一度だけ追加する
                        tagLoop@ for (t in tags) {
                            // The labelled break leaves both loops on the first match, so an entry
                            // tagged [a, b] against player tags [a, b] is added once, not twice.
                            for (t2 in entity.tags)
                            if (t == t2) {
                                relatedVideos.add(entity)
                                break@tagLoop
                            }
                        }
                    }
                }
            }
        }
        // The returned list is the same object that is stored in the field.
        return relatedVideos
    }

    /**
     * 関連動画ボタンを更新する.
     */
    private fun updateRelatedVideoButtons(relatedVideos: List<RelatedVideoInfoEntity>) {
        // Slot i of both lists belongs to the same entry, so button i and description i always
        // show entry i.
        val relatedVideoButtons =
            listOf(relatedVideo1Button, relatedVideo2Button, relatedVideo3Button)
        val relatedVideoDescTexts =
            listOf(relatedVideo1DescText, relatedVideo2DescText, relatedVideo3DescText)

        // Every one of the three slots is visited. Slots beyond the list size take the else branch
        // and become INVISIBLE, so their space is kept and the layout does not shift.
        for (i in 0 until RELATED_VIDEO_MAX_COUNT) {
            if (i < relatedVideos.size) {
                // 今回のエンティティで更新.
                val responseData = relatedVideos[i]
                var imageUrl: String? = responseData.customFields.stillImageUrl
                val description: String? = responseData.name
                val noImageUrl: String = RELATED_VIDEO_NO_IMAGE_URL

                // A missing or empty still image url falls back to the fixed default image url, so
                // Glide always receives a url.
                if (imageUrl == null || imageUrl.isEmpty()) {
                    // データに画像Urlが無ければ、代替画像にする
                    imageUrl = noImageUrl
                }

                relatedVideoButtons[i].visibility = View.VISIBLE
                relatedVideoDescTexts[i].visibility = View.VISIBLE
                // With one entry, slot 0 hides slots 1 and 2 here, and the iterations for i equal
                // to 1 and 2 then hide them again in the else branch. With two entries, only slot
                // 2 is hidden.
                if (i == 0 && relatedVideos.size == 1) {
                    // ボタン2、3と説明文2、3の表示を消去,スペースを表示
                    relatedVideoButtons[1].visibility = View.INVISIBLE
                    relatedVideoButtons[2].visibility = View.INVISIBLE
                    relatedVideoDescTexts[1].visibility = View.INVISIBLE
                    relatedVideoDescTexts[2].visibility = View.INVISIBLE
                } else if (i == 1 && relatedVideos.size == 2) {
                    // ボタン3と説明文3の表示を消去,スペースを表示
                    relatedVideoButtons[2].visibility = View.INVISIBLE
                    relatedVideoDescTexts[2].visibility = View.INVISIBLE
                }
                // The thumbnail is loaded as a Bitmap and scaled with centerInside. It is applied
                // as the button background, not as an image source, once loading finishes.
                Glide.with(relatedVideoButtons[i].context)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(RequestOptions().centerInside())
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // The background is wrapped with the app context resources, and the
                            // description is set again along with the image.
                            mainThreadHandler.post {
                                relatedVideoButtons[i].background = BitmapDrawable(
                                    videoController.controllerContractView.appContext!!.resources,
                                    resource
                                )
                                relatedVideoDescTexts[i].text = description
                            }
                        }

                        // Nothing is released here, so the drawable already set on the button
                        // stays in place when Glide clears the target.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                // The name is set right away, so the text is visible while the thumbnail is still
                // loading.
                relatedVideoDescTexts[i].text = description
            } else {
                // INVISIBLE rather than GONE keeps an empty cell where a missing video would have
                // been.
                relatedVideoButtons[i].visibility = View.INVISIBLE
                relatedVideoDescTexts[i].visibility = View.INVISIBLE
            }

        }
    }

    /**
     * 画面回転時の処理
     *
     * orientation:回転後の構成
     */
    override fun deviceOrientationChanged(orientation: Configuration) {
        // The casts assume the buttons and descriptions sit in a LinearLayout. The existing params
        // objects are edited and then set back onto the views.
        val params1 = relatedVideo1Button.getLayoutParams() as LinearLayout.LayoutParams
        val params2 = relatedVideo2Button.getLayoutParams() as LinearLayout.LayoutParams
        val params3 = relatedVideo3Button.getLayoutParams() as LinearLayout.LayoutParams
        val param1Desc = relatedVideo1DescText.getLayoutParams() as LinearLayout.LayoutParams
        val param2Desc = relatedVideo2DescText.getLayoutParams() as LinearLayout.LayoutParams
        val param3Desc = relatedVideo3DescText.getLayoutParams() as LinearLayout.LayoutParams
        val width: Int
        val height: Int
        val margin: Int
        val descWidth: Int
        val descHeight: Int
        val descMargin: Int

        if (orientation != null) {
            // Landscape uses the land dimension resources. Every other orientation value,
            // including undefined, falls through to the portrait set.
            if (orientation.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 筐体の向き:横向き
                width = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_button_land_width)
                height = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_button_land_height)
                margin = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_button_land_margin)
                descWidth = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_description_text_land_width)
                descHeight = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_description_text_land_height)
                descMargin = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_description_text_land_margin)
                params1.width = width
                params1.height = height
                // Only the outer buttons get margins: an end margin on button 1 and a start margin
                // on button 3. This leaves two equal gaps around the middle button, which has no
                // margin of its own.
                params1.marginEnd = margin
                params2.width = width
                params2.height = height
                params3.width = width
                params3.height = height
                params3.marginStart = margin
                //説明文
                param1Desc.width = descWidth
                param1Desc.height = descHeight
                param1Desc.marginEnd = descMargin
                param2Desc.width = descWidth
                param2Desc.height = descHeight
                param3Desc.width = descWidth
                param3Desc.height = descHeight
                // Descriptions mirror the button layout, with an end margin on the first and a
                // start margin on the third.
                param3Desc.marginStart = descMargin
            } else {
                // 筐体の向き:縦向き
                width = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_button_port_width)
                height = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_button_port_height)
                margin = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_button_port_margin)
                descWidth = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_description_text_port_width)
                descHeight = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_description_text_port_height)
                descMargin = videoController.controllerContractView.appContext!!.resources
                    .getDimensionPixelSize(R.dimen.bc_related_video_description_text_port_margin)
                params1.width = width
                params1.height = height
                params1.marginEnd = margin
                params2.width = width
                params2.height = height
                params3.width = width
                params3.height = height
                params3.marginStart = margin
                //説明文
                param1Desc.width = descWidth
                param1Desc.height = descHeight
                param1Desc.marginEnd = descMargin
                param2Desc.width = descWidth
                param2Desc.height = descHeight
                param3Desc.width = descWidth
                param3Desc.height = descHeight
                param3Desc.marginStart = descMargin
            }
            // Setting the params back makes each view request a new layout with its new size.
            relatedVideo1Button.setLayoutParams(params1)
            relatedVideo2Button.setLayoutParams(params2)
            relatedVideo3Button.setLayoutParams(params3)
            relatedVideo1DescText.setLayoutParams(param1Desc)
            relatedVideo2DescText.setLayoutParams(param2Desc)
            relatedVideo3DescText.setLayoutParams(param3Desc)
        }
    }

    /**
     * 関連動画エリアの表示設定.
     *
     * @param visible 表示/非表示
     */
    private fun setVisibleRelatedVideoContainer(visible: Int) {
        // The related-video container and the transport buttons are switched together, so the two
        // never compete for the same area.
        videoController.relatedVideoContainer.visibility = visible
        // 操作ボタン群の表示設定.
        if (visible == View.VISIBLE) {
            // Rewind and forward are hidden here but are not restored in the else branch. Only
            // play is made visible again when the container is hidden.
            videoController.playBtn.visibility = View.GONE
            videoController.rewindBtn.visibility = View.GONE
            videoController.forwardBtn.visibility = View.GONE
        } else {
            videoController.playBtn.visibility = View.VISIBLE
        }
    }

    /**
     * RELATED_VIDEO_MAX_COUNT limits both the filter and the number of slots, and it must match
     * the three button and description pairs.
     */
    companion object {
        // 関連動画で表示する動画の最大数
        private const val RELATED_VIDEO_MAX_COUNT: Int = 3
        // 関連動画のサムネール画像が設定されてない場合の代替画像URL
        private const val RELATED_VIDEO_NO_IMAGE_URL: String =
            "https://images.example/player/default_image.jpg"
        // 関連動画一覧から除外するワード
        private const val RELATED_VIDEO_EXCLUSION_WORD: String = "test"
    }
}
