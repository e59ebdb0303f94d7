/*
 * Use case that records the comic top screen view and takes no arguments.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowComicsTopUseCase {
    operator fun invoke()
}
