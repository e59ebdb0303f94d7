/*
 * A contract for a synchronous call with no arguments that returns a String identifier.
 */
package jp.co.garriren.fenberex.usecase.stats

interface GetStatsDetailNpbBannerAdUnitIdUseCase {
    operator fun invoke(): String
}
