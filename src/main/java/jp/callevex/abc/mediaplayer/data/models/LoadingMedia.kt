/*
 * Singleton in-progress load state; isFinish keeps the default false.
 */
package jp.callevex.abc.mediaplayer.data.models

object LoadingMedia : MediaLoadResult()
