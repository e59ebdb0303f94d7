package jp.callevex.abc.mediaplayer.data.models

/**
 * A cue covers a half-open range: start 0 and end 5000 match 0 through 4999, but not 5000. If
 * endPosition is not greater than startPosition, no position matches. Ordering looks only at
 * startPosition, so distinct cues with equal starts compare as 0, and a sorted set keeps just one
 * of them.
 */
class PlaybackThumbnailCue : Comparable<PlaybackThumbnailCue> {

    /** The position when the thumbnail should be displayed. */
    val startPosition: Long


    /** The position when the thumbnail should stop to be displayed. */
    val endPosition: Long


    /** The url of the thumbnail. */
    val url: String


    /**
     * If the presentation of the cue means as a multi picture format object, this
     * field will be non null. Otherwise if this represents as a simple thumbnail,
     * this field will be null.
     */
    val mpf: MultiPictureFormat?

    /**
     * Constructor for PlaybackThumbnailCue
     *
     * @param startPosition The position when the picture should be displayed.
     * @param url Url of the picture.
     * @param columns The number of columns of the tile.
     * @param rows The number of rows of the tile.
     * @param thumbnailWidth The width of each individual thumbnail.
     * @param thumbnailHeight The height of each individual thumbnail.
     * @param interval The time interval between each thumbnail displayed.
     * @param endPosition The end position when the picture should stop to be displayed.
     */
    constructor(
        startPosition: Long,
        endPosition: Long,
        url: String,
        columns: Int,
        rows: Int,
        thumbnailWidth: Int,
        thumbnailHeight: Int,
        interval: Long
    ) : this(
        startPosition,
        endPosition,
        url,
        MultiPictureFormat(
            columns = columns,
            rows = rows,
            width = thumbnailWidth,
            height = thumbnailHeight,
            interval = interval
        )
    )

    /**
     * Constructor for PlaybackThumbnailCue
     *
     * @param startPosition The position when the picture should be displayed.
     * @param endPosition The end position when the picture should stop to be displayed.
     * @param url Url of the picture.
     */
    constructor(
        startPosition: Long,
        endPosition: Long,
        url: String
    ) : this(startPosition, endPosition, url, null)

    /**
     * This is the only place mpf is assigned. The tile constructor passes a non-null format, and
     * the single-image constructor passes null.
     */
    private constructor(
        startPosition: Long,
        endPosition: Long,
        url: String,
        mpf: MultiPictureFormat?
    ) {
        this.startPosition = startPosition
        this.endPosition = endPosition
        this.url = url
        this.mpf = mpf
    }



    /**
     * Return true if this cue matches the given position in the video.
     *
     * @param position Playback position to test.
     */
    fun match(position: Long): Boolean = (position < this.endPosition && this.startPosition <= position)


    /** Compares the cues based on their start position.  */
    override operator fun compareTo(other: PlaybackThumbnailCue): Int = this.startPosition.compareTo(other.startPosition)
}
