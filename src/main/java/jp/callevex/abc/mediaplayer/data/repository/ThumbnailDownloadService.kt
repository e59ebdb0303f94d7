package jp.callevex.abc.mediaplayer.data.repository

import com.bumptech.glide.Glide
import io.reactivex.Completable
import io.reactivex.Observable
import jp.callevex.abc.mediaplayer.data.models.PlaybackThumbnailCue
import jp.callevex.abc.mediaplayer.data.repository.GlideDisposable.Companion.addTo
import jp.melrovio.streaksplayer.model.STRThumbnailCue
import jp.melrovio.streaksplayer.thumbnail.STRThumbnail
import jp.melrovio.streaksplayer.thumbnail.STRThumbnailLoader

/**
 * Seek thumbnails: reads a thumbnail WebVTT file with the STREAKS SDK's thumbnail loader and turns its cues into
 * PlaybackThumbnailCues. The tiles of one sprite image ("sprite0.jpg#xywh=160,0,160,90") become one cue in the
 * multi picture format, its tiles row by row, one per cue length; a cue without a region stays a plain one.
 */
class ThumbnailDownloadService {

    fun downloadWebvtt(url: String): Observable<List<PlaybackThumbnailCue>> = Observable.create { emitter ->
        val loader = STRThumbnailLoader()
        loader.addListener(object : STRThumbnailLoader.STRThumbnailListener {
            private var failure: Exception? = null

            // The loader reports a failed file first, then finishes with the cues it could read.
            override fun onParseFinished(thumbnail: STRThumbnail) {
                val error = failure
                if (thumbnail.allCues.isEmpty() && error != null) {
                    emitter.tryOnError(error)
                } else {
                    emitter.onNext(toPlaybackCues(thumbnail.allCues))
                    emitter.onComplete()
                }
            }

            override fun onParseFailed(exception: Exception, url: String) {
                failure = exception
            }
        })
        emitter.setCancellable { loader.cancel() }
        loader.execute(arrayOf(url))
    }

    /** Loads the image into Glide's cache, so the first seek shows it at once. */
    fun preloadThumbnailByGlide(url: String, glideDisposable: GlideDisposable): Completable = Completable.fromAction {
        Glide.with(glideDisposable.context).load(url).preload().addTo(glideDisposable)
    }

    private fun toPlaybackCues(cues: List<STRThumbnailCue>): List<PlaybackThumbnailCue> {
        val result = mutableListOf<PlaybackThumbnailCue>()
        var sprite = mutableListOf<Pair<STRThumbnailCue, IntArray>>()
        fun flush() {
            if (sprite.isEmpty()) return
            val first = sprite.first()
            val (_, _, width, height) = first.second.toList()
            val interval = (first.first.endTime - first.first.startTime) / 1000
            result += PlaybackThumbnailCue(
                first.first.startTime / 1000,
                sprite.last().first.endTime / 1000,
                first.first.fileName,
                sprite.maxOf { it.second[0] } / width + 1,
                sprite.maxOf { it.second[1] } / height + 1,
                width,
                height,
                interval,
            )
            sprite = mutableListOf()
        }
        for (cue in cues) {
            val region = cue.crwhi?.split(",")?.mapNotNull { it.trim().toIntOrNull() }
            if (region == null || region.size != 4 || region[2] <= 0 || region[3] <= 0) {
                flush()
                result += PlaybackThumbnailCue(cue.startTime / 1000, cue.endTime / 1000, cue.fileName)
                continue
            }
            if (sprite.isNotEmpty() && sprite.first().first.fileName != cue.fileName) flush()
            sprite += cue to region.toIntArray()
        }
        flush()
        return result
    }
}
