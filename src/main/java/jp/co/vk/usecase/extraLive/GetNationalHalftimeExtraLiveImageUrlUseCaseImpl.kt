/*
 * Returns the String injected under the NationalExtraLiveImageUrl qualifier; the @param target
 * places the qualifier on the constructor parameter.
 */
package jp.co.vk.usecase.extraLive

import javax.inject.Inject

class GetNationalHalftimeExtraLiveImageUrlUseCaseImpl @Inject constructor(
    @param:NationalExtraLiveImageUrl private val imageUrl: String
) : GetNationalHalftimeExtraLiveImageUrlUseCase {
    override fun invoke(): String {
        return imageUrl
    }
}
