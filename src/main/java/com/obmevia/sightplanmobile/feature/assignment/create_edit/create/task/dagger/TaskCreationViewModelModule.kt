/*
 * Contributes two view models to a Dagger multibound map of ViewModel entries, each keyed through
 * ViewModelKey by its own class. The @Binds methods have no body because Dagger supplies the
 * injected instance of each concrete type.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger

import androidx.lifecycle.ViewModel
import com.obmevia.sightplanmobile.application.ViewModelKey
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Declared as an interface so that Dagger generates the bindings. Each concrete view model must
 * itself be injectable.
 */
@Module
interface TaskCreationViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(TaskCreationViewModel::class)
    abstract fun taskCreationViewModel(viewModel: TaskCreationViewModel): ViewModel

    /**
     * Reusing a key that is already in the map would make Dagger fail at build time with a
     * duplicate map key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TaskCreationTalkViewModel::class)
    abstract fun taskCreationTalkViewModel(viewModel: TaskCreationTalkViewModel): ViewModel
}
