/*
 * Dagger members injector for TaskCreationScanController. It holds three Providers, and on
 * injectMembers it pulls one value from each and writes it straight into the matching controller
 * field. create builds a new injector on every call, and the static inject methods can also be
 * called alone to set a single field. The fields must be visible from this package for the direct
 * assignments to compile.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

import app.di2.ViewModelProviderFactory;

import app.scan.LocationScanViewModel;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TaskCreationScanController_MembersInjector implements MembersInjector<TaskCreationScanController> {
    /**
     * Providers are kept rather than values, so get() is called at injection time, not when the
     * injector is built.
     */
    private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

    private final Provider<LocationScanViewModel> baseViewModelProvider;

    private final Provider<TaskCreationHandler> taskCreationHandlerProvider;

    public TaskCreationScanController_MembersInjector(Provider<ViewModelProviderFactory> viewModelFactoryProvider,
            Provider<LocationScanViewModel> baseViewModelProvider,
            Provider<TaskCreationHandler> taskCreationHandlerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.baseViewModelProvider = baseViewModelProvider;
        this.taskCreationHandlerProvider = taskCreationHandlerProvider;
    }

    public static MembersInjector<TaskCreationScanController> create(
            Provider<ViewModelProviderFactory> viewModelFactoryProvider,
            Provider<LocationScanViewModel> baseViewModelProvider,
            Provider<TaskCreationHandler> taskCreationHandlerProvider) {
        return new TaskCreationScanController_MembersInjector(viewModelFactoryProvider, baseViewModelProvider, taskCreationHandlerProvider);
    }

    /**
     * The annotation records the fully qualified field this method writes, tying the method to
     * TaskCreationScanController.baseViewModel.
     */
    @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationScanController.baseViewModel")
    public static void injectBaseViewModel(TaskCreationScanController instance,
            LocationScanViewModel baseViewModel) {
        instance.baseViewModel = baseViewModel;
    }

    @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationScanController.taskCreationHandler")
    public static void injectTaskCreationHandler(TaskCreationScanController instance,
            TaskCreationHandler taskCreationHandler) {
        instance.taskCreationHandler = taskCreationHandler;
    }

    @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationScanController.viewModelFactory")
    public static void injectViewModelFactory(TaskCreationScanController instance,
            ViewModelProviderFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Override
    public void injectMembers(TaskCreationScanController instance) {
        // Fields are set in a fixed order: factory, view model, then handler. If a get() throws,
        // the fields before it stay set and the later ones stay unset.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectBaseViewModel(instance, baseViewModelProvider.get());
        injectTaskCreationHandler(instance, taskCreationHandlerProvider.get());
    }
}
