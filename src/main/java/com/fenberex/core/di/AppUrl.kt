/*
 * Qualifier annotation with binary retention, used to tell apart injected bindings of the same
 * type.
 */
package com.fenberex.core.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppUrl
