/*
 * Contract for reading the national halftime extra-live image URL.
 */
package jp.co.vk.usecase.extraLive

interface GetNationalHalftimeExtraLiveImageUrlUseCase {
    operator fun invoke(): String
}
