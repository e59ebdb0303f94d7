/*
 * Loads a streaming media record for the player and publishes the outcome, an error message, seek
 * thumbnail cues and a seek position to the UI as flows. loadMedia moves mediaEvent from
 * LoadingMedia to success or failure by awaiting fetchMedia. fetchMedia wraps the callback-based
 * playback API in a coroutine and, on success, rebuilds the media with the ad fields built by
 * createAdFields. Thumbnail cues are downloaded separately through RxJava on an IO thread and
 * delivered on the main thread, and searchForCue then looks up the cue for a playback position.
 * onCleared disposes any pending thumbnail downloads when the ViewModel is discarded.
 */
package jp.callevex.abc.mediaplayer.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.streaks_api.StreaksApiHelper
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings
import jp.callevex.abc.mediaplayer.data.models.LoadingMedia
import jp.callevex.abc.mediaplayer.data.models.MediaLoadFail
import jp.callevex.abc.mediaplayer.data.models.MediaLoadIdol
import jp.callevex.abc.mediaplayer.data.models.MediaLoadResult
import jp.callevex.abc.mediaplayer.data.models.MediaLoadSuccess
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams
import jp.callevex.abc.mediaplayer.data.models.PlaybackThumbnailCue
import jp.callevex.abc.mediaplayer.data.repository.ThumbnailDownloadService
import jp.callevex.abc.mediaplayer.data.repository.ThumbnailRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * メディアプレイヤーに関して、
 * ViewModel層からUI層に対して配給される情報を取り扱うクラスです。
 *
 * @param context アプリケーションのコンテキスト。
 */
class MediaPlayerViewModel(val context: Context) : ViewModel() {
    // Errorメッセージ取得
    private val _errorMessage = MutableStateFlow<String?>(null)
    /**
     * Starts as null, and collectors get the current value at once; a StateFlow skips equal
     * values, so posting the same message twice notifies only once.
     */
    val errorMessage = _errorMessage.asStateFlow()

    /**
     * Passing null clears the current message.
     */
    fun postErrorMessage(message: String?) {
        _errorMessage.value = message
    }

    // メディア状態取得
    private val _mediaEvent = MutableStateFlow<MediaLoadResult>(MediaLoadIdol)
    /**
     * Holds only the latest load state, starting at MediaLoadIdol, so a late collector sees the
     * current state rather than the history.
     */
    val mediaEvent = _mediaEvent.asStateFlow()

    /**
     * メディア情報を取得します。
     * @param mediaPlayerParams メディア設定やパラメータ。
     */
    fun loadMedia(mediaPlayerParams: MediaPlayerParams): Job = viewModelScope.launch {

        // ローディング中
        _mediaEvent.value = LoadingMedia

        // メディアID
        val mediaId = mediaPlayerParams.videoMediaInfo.mediaId
        // projectId, apiKey and host are passed on as they are; only mediaId is checked below.
        val projectId = mediaPlayerParams.videoMediaInfo.projectId
        val apiKey = mediaPlayerParams.videoMediaInfo.apiKey
        val host = mediaPlayerParams.videoMediaInfo.host
        val adCategory = mediaPlayerParams.adCategory
        val mediaName = mediaPlayerParams.videoMediaInfo.name
        val isAd = mediaPlayerParams.isAd
        val isPostAd = mediaPlayerParams.isPostAd

        // IDがnullの場合は失敗を通知する
        if (mediaId == null) {
            // A null id fails before any API call, so the state goes LoadingMedia then
            // MediaLoadFail.
            Timber.e("データロード失敗 $mediaName")
            // emit on a MutableStateFlow never suspends and has the same effect as setting value.
            _mediaEvent.emit(MediaLoadFail(java.lang.IllegalArgumentException("idの指定が必要です"), "データロードに失敗しました"))
            // Ends only this coroutine, so fetchMedia is never called for a null id.
            return@launch
        }

        // メディアの取得
        fetchMedia(mediaId, projectId, apiKey, host, adCategory, isAd, isPostAd).apply {
            // For a given Result exactly one of onSuccess and onFailure runs; both are inline,
            // which is why the suspending emit is allowed inside them.
            onSuccess {
                Timber.d("データロード成功 $mediaName $it")
                // MediaEventにメディアの取得完了を代入
                _mediaEvent.emit(MediaLoadSuccess(it))
            }
            // The throwable from fetchMedia is kept as the cause, next to a fixed user-facing
            // message.
            onFailure {
                Timber.e("データロード失敗 $mediaName")
                _mediaEvent.emit(MediaLoadFail(it, "データロードに失敗しました"))
            }
        }
    }

    companion object {

        // 社
        private const val PREFIX_ABC = "c2fq84em"
        private const val PREFIX_MBS = "x32ck84s"
        private const val PREFIX_TVO = "i3wtqjey"
        private const val PREFIX_KTV = "g9byn7re"
        private const val PREFIX_YTV = "g8kusm76"

        // ApplicationをContextとして渡してインスタンス化するFactory
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // Whatever modelClass is requested, this factory builds a MediaPlayerViewModel and
            // casts it to T.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // checkNotNull throws IllegalStateException if the extras carry no Application
                // under APPLICATION_KEY.
                return MediaPlayerViewModel(checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]) as Application) as T
            }
        }
    }

    /**
     * Suspends until the playback API calls one of the two callback methods, then resumes with a
     * Result. On success the Result holds the media rebuilt with ad fields. On failure it holds
     * the API's exception or an IllegalStateException. A continuation may be resumed only once, so
     * every path below resumes exactly once.
     */
    private suspend fun fetchMedia(
        mediaId: String?,
        projectId: String?,
        apiKey: String?,
        host: String?,
        category: String?,
        isAd: Boolean,
        isPostAd: Boolean,
    ): Result<STRMedia> = suspendCoroutine { continuation ->
        // APIにアクセス
        val playbackApiCaller = StreaksApiHelper.getPlaybackApiCaller()
        // The callback is registered before getOnce so that it is in place when the result
        // arrives.
        playbackApiCaller.addCallback(object : StreaksApiCallback.PlaybackApiCallback {
            // Succeeds only when both the media and its currentSource are non-null; for example, a
            // media whose currentSource is null falls through to the failure resume.
            override fun onGetMedia(media: STRMedia?) {

                // メディアの取得成功
                media?.let { notNullMedia ->
                    notNullMedia.currentSource?.let {
                        // CSAI広告を挿入
                        val strMedia = createMediaWithCSAIAd(notNullMedia, category, isAd, isPostAd)
                        // 広告を挿入したメディアを返す
                        continuation.resume(Result.success(strMedia))
                        // The let lambdas are inline, so this return leaves onGetMedia and skips
                        // the failure resume below; without it the continuation would be resumed a
                        // second time.
                        return
                    }
                }
                // メディア取得失敗
                continuation.resume(Result.failure(IllegalStateException("メディア取得結果が空です。")))
            }

            override fun onGetModelFailed(exception: Exception?) {
                Timber.e("メディア取得失敗 $mediaId")
                // A null exception is replaced, so a failure always carries a Throwable.
                continuation.resume(Result.failure(exception ?: IllegalStateException("メディア取得に失敗しました。")))
            }
        })
        // The base URL is host with /v1 appended: a host h gives h/v1, and a null host gives the
        // text null/v1.
        playbackApiCaller.getOnce(
            PlaybackApiSettings.Builder(context)
                .baseUrl(String.format("%s/v1", host))
                .mediaId(mediaId)
                .projectId(projectId)
                .apiKey(apiKey)
                .build()
        )
    }

    /**
     * Copies the media through buildUpon, keeping its sources and adding the ad field map for its
     * id and the macro prefix ads_params.
     */
    internal fun createMediaWithCSAIAd(media: STRMedia, category: String?, isAd: Boolean, isPostAd: Boolean): STRMedia {
        val adTestMap: Map<String, String> = createAdFields(media.id)
        val sources = media.sources
        sources.forEach { source ->
        }
        // The cast succeeds only if media.sources is an ArrayList at runtime; any other list type
        // throws ClassCastException.
        val mediaBuilder = media.buildUpon()
            .sources(sources as ArrayList<STRSource>)
            .adFields(adTestMap)
            .adMacroPrefix("ads_params.")

        // 生成
        return mediaBuilder.build()
    }

    /**
     * Builds the ad key-value map from mostly fixed values, the given video id and an iuid read
     * from a file. Each putAll of a one-entry map acts as a single put, so a repeated key would
     * keep its last value.
     */
    private fun createAdFields(video_id: String): Map<String, String> {
        val adFields = mutableMapOf<String, String>()
        adFields.putAll(mapOf("tvcu_pcode" to "13")) // [1] 地域番号
        adFields.putAll(mapOf("tvcu_ccode" to "13113")) // [2] 市区町村番号(Return Path オプション)
        adFields.putAll(mapOf("tvcu_zcode" to "1500001")) // [3] 郵便番号7桁(Return Path オプション)
        adFields.putAll(mapOf("tvcu_gender" to "m")) // [6] 性別
        adFields.putAll(mapOf("tvcu_gender_code" to 1.toString())) // [6] 性別(旧広告) @1:男性、@2:女性
        adFields.putAll(mapOf("tvcu_age" to "")) // [7] 年齢
        adFields.putAll(mapOf("tvcu_agegrp" to "")) // [7] 年齢(旧広告) @1:0-4歳、@2:5-9歳、@3:10-14歳、@4:15-19歳、@5:20-24歳、@6:25-29歳、@7:30-34歳、@8:35-39歳、@9:40-44歳、@10:45-49歳、@11:50-54歳、@12:55-59歳、@13:60-64歳、@14:65-69歳、@15:70-74歳、@16:75-79歳、@17:80-84歳、@18:85-89歳、@19:90-94歳、@20:95歳以上
        adFields.putAll(mapOf("delivery_type" to "simul")) // [9] ライブエピソード：simul、見逃しエピソード：vod
        adFields.putAll(mapOf("is_dvr" to "0")) // [10] ライブ：0、見逃し：1
        adFields.putAll(mapOf("rdid" to "optout")) // [12] 操作対象端末のID番号(Return Path オプション)
        adFields.putAll(mapOf("idtype" to "adid")) // [13] 操作対象端末のIDタイプ番号(Return Path オプション)
        adFields.putAll(mapOf("is_lat" to "1")) // [14] 操作対象端末のLAT設定フラグ(Return Path オプション)
        adFields.putAll(mapOf("bundle" to "com.fenberex.debug")) // [15] ブラウザブラウザ判別フラグ
        // Takes the first line of integralcore/uuid.txt under filesDir; a missing file (null) or
        // an empty first line falls back to the fixed value.
        adFields.putAll(mapOf("iuid" to readOneLineTextFromFile("integralcore/uuid.txt").let { if (it.isNullOrEmpty()) "8ca03aa6-4309-42ba-8776-a294768fce2b" else it })) // [16] CLAインテグラルユーザID
        adFields.putAll(mapOf("interest" to "18")) // [18] アプリ趣味嗜好キーワード
        // Comes from media.id, so each media gets its own value here.
        adFields.putAll(mapOf("video_id" to video_id)) // [21] 動画ID
        adFields.putAll(mapOf("device" to "android")) // [23] OS種別
        adFields.putAll(mapOf("device_code" to "0003")) // [23] OS種別(旧広告) @0001:iPhone、@0002:iPad、@0003:Android
        adFields.putAll(mapOf("tag_type" to "appl")) // [24] タグタイプ
        adFields.putAll(mapOf("item_eventid" to "")) // [26] 編成イベントID
        adFields.putAll(mapOf("item_programkey" to "")) // [27] 番組キー
        adFields.putAll(mapOf("item_category" to "")) // [40] 番組カテゴリ
        adFields.putAll(mapOf("item_episodecode" to "")) // [41] エピソードコード
        adFields.putAll(mapOf("item_originalmeta1" to "")) // [42] デバイスベンダーメタ
        adFields.putAll(mapOf("item_originalmeta2" to "")) // [43] デバイスベンダーメタ

        adFields.putAll(mapOf("ntv_ppid" to "z75i3v2w4e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("tbs_ppid" to "f87wu4in4e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("tx_ppid" to "t87wrus64e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("ex_ppid" to "n6dsf79v4e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("cx_ppid_gam" to "b8a35iwj4e90773b96e746dc86183589f689c4e25daf"))

        adFields.putAll(mapOf("mbs_ppid_gam" to "x32ck84s4e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("abc_ppid" to "c2fq84em4e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("tvo_ppid" to "i3wtqjey4e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("ktv_ppid" to "g9byn7re4e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("ytv_ppid" to "g8kusm764e90773b96e746dc86183589f689c4e25daf"))

        adFields.putAll(mapOf("vr_uuid" to ""))

        adFields.putAll(mapOf("personalIsLat" to "0"))

        adFields.putAll(mapOf("platformAdUid" to "8ca03aa6-4309-42ba-8776-a294768fce2b"))
        adFields.putAll(mapOf("platformUid" to "4e90773b96e746dc86183589f689c4e25daf"))
        adFields.putAll(mapOf("memberId" to "")) // Optionなので未定
        Timber.d("Opt-Out=false, personalIsLat=0")


        Timber.d("adTest=" + adFields)

        // The map is mutable underneath but is returned as a read-only Map.
        return adFields
    }

    /**
     * Returns the first line of a file under filesDir, or null when the file is empty or not
     * found. use closes the BufferedReader and with it the FileReader. IO errors other than
     * FileNotFoundException propagate to the caller.
     */
    private fun readOneLineTextFromFile(path: String): String? {
        try {
            val file = File(context.filesDir, path)
            val reader = FileReader(file)
            return BufferedReader(reader).use { it.readLines().firstOrNull() }
        } catch (e: FileNotFoundException) {
            return null
        }
    }

    // region Seek Thumbnail
    private val _thumbnailCues = MutableStateFlow<List<PlaybackThumbnailCue>?>(null)
    /**
     * null means no cues are loaded yet; an empty list is also what a failed download leaves
     * behind.
     */
    val thumbnailCues: StateFlow<List<PlaybackThumbnailCue>?> = _thumbnailCues
    /**
     * Holds every thumbnail subscription, so onCleared can dispose them together.
     */
    private val thumbnailDisposables = CompositeDisposable()

    /**
     * Returns the first cue whose match accepts the position. It returns null when cues are not
     * loaded, when the position is null or when no cue matches.
     */
    fun searchForCue(position: Long?): PlaybackThumbnailCue? {
        Timber.d("[searchForCue]")
        if (thumbnailCues.value == null || position == null) {
            return null
        }
        return thumbnailCues.value!!.firstOrNull { it.match(position) }
    }

    /**
     * Each call builds a new repository and adds another subscription; all of them write to
     * _thumbnailCues, so the download that finishes last wins.
     */
    @SuppressLint("CheckResult")
    fun loadSeekThumbnail(url: String) {
        Timber.d("[loadSeekThumbnail]")
        val seekThumbnailRepository = ThumbnailRepository(ThumbnailDownloadService())

        thumbnailDisposables.add(seekThumbnailRepository.downloadWebvtt(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { cues -> _thumbnailCues.value = cues },
                { error ->
                    Timber.e(error, "Failed to download WebVTT thumbnails")
                    // After a failure the value is an empty list rather than null, so searchForCue
                    // returns null for every position.
                    _thumbnailCues.value = emptyList()
                }
            ))
    }

    override fun onCleared() {
        // Disposes all thumbnail subscriptions, so no download callback writes to the flows after
        // the ViewModel is gone.
        thumbnailDisposables.clear()
        super.onCleared()
    }
    // endregion

    // region Seek Position
    private val _seekPosition = MutableSharedFlow<Long>(replay = 1, extraBufferCapacity = 1)
    /**
     * replay = 1 hands the latest position to new collectors. extraBufferCapacity = 1 gives
     * tryEmit one more slot, but with the default overflow policy tryEmit returns false and the
     * value is lost once slow collectors leave no room.
     */
    val seekPosition: Flow<Long> = _seekPosition.asSharedFlow()

    fun updateSeekPosition(newPosition: Long) {
        Timber.d("[updateSeekPosition] newPosition:$newPosition")
        // The Boolean from tryEmit is ignored, so a dropped position goes unnoticed.
        _seekPosition.tryEmit(newPosition)
    }

    fun clearSeekPosition() {
        Timber.d("[clearSeekPosition]")
        // -1 marks the absence of a position; collectors must tell it apart from real positions,
        // and the replay also hands it to late collectors.
        _seekPosition.tryEmit(-1L)
    }
    // endregion
}
