/*
 * Declares a Dagger subcomponent in activity scope. Its builder takes no inputs, and the component
 * exposes only a ViewModel provider factory.
 */
package com.obmevia.sightplanmobile.activities.settings

import com.obmevia.sightplanmobile.application.daggerScopes.ActivityScope
import dagger.Subcomponent
import app.di2.ViewModelProviderFactory

@Subcomponent
@ActivityScope
interface SettingsActivityComponent {
    @Subcomponent.Builder
    interface Builder {
        fun build(): SettingsActivityComponent
    }

    fun viewModelFactory(): ViewModelProviderFactory
}
