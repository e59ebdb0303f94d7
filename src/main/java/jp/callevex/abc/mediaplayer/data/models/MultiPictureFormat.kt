package jp.callevex.abc.mediaplayer.data.models

/**
 * A tile with 5 columns and 4 rows packs 20 thumbnails into one image.
 */
data class MultiPictureFormat(

    /**
     * The number of columns of the tile.
     */
    val columns: Int,

    /**
     * The number of rows of the tile.
     */
    val rows: Int,

    /**
     * The width of each individual thumbnail.
     */
    val width: Int,

    /**
     * The height of each individual thumbnail.
     */
    val height: Int,

    /**
     * The time interval between each thumbnail displayed.
     */
    val interval: Long
)
