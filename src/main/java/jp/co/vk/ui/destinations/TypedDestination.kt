/*
 * Gives this app's argument-carrying destinations one common type over DestinationSpec.
 */
package jp.co.vk.ui.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec

interface TypedDestination<T: Any?>: DestinationSpec<T>
