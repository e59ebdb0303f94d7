/*
 * Passes thumbnail work to ThumbnailDownloadService and subscribes it on the RxJava IO scheduler.
 * downloadWebvtt returns the service's stream of cue lists for a URL. preloadThumbnail preloads
 * one cue's image through Glide and hands the given GlideDisposable to the service, so a later
 * clear on it can release the loaded targets.
 */
package jp.callevex.abc.mediaplayer.data.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import jp.callevex.abc.mediaplayer.data.models.PlaybackThumbnailCue
import timber.log.Timber

class ThumbnailRepository(private val service: ThumbnailDownloadService) {

    /**
     * サムネイル情報の取得
     * @param url サムネイル情報を取得する際のURL
     * @return Observable<List<PlaybackThumbnailCue>>
     */
    fun downloadWebvtt(url: String): Observable<List<PlaybackThumbnailCue>> {
        Timber.d("[downloadWebvtt]")
        return service.downloadWebvtt(url)
            .subscribeOn(Schedulers.io())
    }

    /**
     * サムネイルのプリロード
     *
     * @param cue サムネイル情報の1Playback分
     * @return Completable
     */
    fun preloadThumbnail(cue: PlaybackThumbnailCue, glideDisposable: GlideDisposable): Completable {
        Timber.d("[preloadThumbnail]")
        return service.preloadThumbnailByGlide(cue.url, glideDisposable)
            .subscribeOn(Schedulers.io())
    }
}
