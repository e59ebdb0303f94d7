package jp.co.garriren.fenberex.feature.common_di

import android.app.Application
import dagger.hilt.android.EntryPointAccessors
import jp.co.garriren.fenberex.di.usecase.AppUseCases

/** The older screens' way into the app's graph. */
object AppDiContainer {
    fun provideAppUseCases(application: Application): AppUseCases =
        EntryPointAccessors.fromApplication(application, AppUseCases::class.java)
}
