/*
 * Injection qualifier that keeps one binding apart from others of the same type.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainSpblApiConfig
