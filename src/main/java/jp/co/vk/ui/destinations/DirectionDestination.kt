/*
 * Combines a Unit-typed destination with the library's direction spec for destinations without
 * arguments.
 */
package jp.co.vk.ui.destinations

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

interface DirectionDestination : TypedDestination<Unit>, DirectionDestinationSpec
