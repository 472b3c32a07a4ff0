/*
 * Starts Koin dependency injection when the application process is created, handing it the
 * application context and the six feature modules listed below, so that components injected later
 * anywhere in the app can be resolved.
 */
package com.seltafen.fitness

import android.app.Application
import com.seltafen.fitness.di.appModule
import com.seltafen.fitness.di.exploreModule
import com.seltafen.fitness.di.profileModule
import com.seltafen.fitness.di.nutritionModule
import com.seltafen.fitness.di.progressModule
import com.seltafen.fitness.di.workoutModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class FitnessApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@FitnessApp)
            modules(appModule, profileModule, exploreModule, progressModule, workoutModule, nutritionModule)
        }
    }
}
