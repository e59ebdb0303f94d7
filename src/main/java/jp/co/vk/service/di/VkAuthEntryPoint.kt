/*
 * Lets code outside Hilt's constructor injection fetch the singleton-scoped VkAuthPersistence from
 * the application component.
 */
package jp.co.vk.service.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistence

@EntryPoint
@InstallIn(SingletonComponent::class)
interface VkAuthEntryPoint {
   fun vkAuthPersistence(): VkAuthPersistence
}
