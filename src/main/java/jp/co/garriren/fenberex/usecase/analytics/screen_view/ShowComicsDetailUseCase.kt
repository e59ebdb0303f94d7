/*
 * Use case that records a comic detail screen view for a single comic id.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowComicsDetailUseCase {
    operator fun invoke(id: String)
}
