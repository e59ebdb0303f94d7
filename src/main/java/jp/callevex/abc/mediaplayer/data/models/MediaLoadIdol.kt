/*
 * Singleton load state whose isFinish keeps the default false.
 */
package jp.callevex.abc.mediaplayer.data.models

object MediaLoadIdol : MediaLoadResult()
