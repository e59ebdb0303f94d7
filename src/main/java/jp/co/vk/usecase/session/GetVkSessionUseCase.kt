/*
 * Contract for reading the current session once; the result may be null.
 */
package jp.co.vk.usecase.session

import jp.co.vk.model.VkSession

interface GetVkSessionUseCase {
    operator fun invoke(): VkSession?
}
