package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiService
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.MakeTaskCreateHintApiCallUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.MakeTaskCreateHintApiCallUseCaseImpl
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.RetrieveCurrentGeoLocationUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.RetrieveCurrentGeoLocationUseCaseImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * What the talk tab needs to ask for task hints: the API service, the location sources and the
 * use case bindings.
 */
@Module
abstract class TaskCreationHintModule {

    @Binds
    abstract fun makeTaskCreateHintApiCallUseCase(impl: MakeTaskCreateHintApiCallUseCaseImpl): MakeTaskCreateHintApiCallUseCase

    @Binds
    abstract fun retrieveCurrentGeoLocationUseCase(impl: RetrieveCurrentGeoLocationUseCaseImpl): RetrieveCurrentGeoLocationUseCase

    companion object {
        @Provides
        fun apiService(retrofit: Retrofit): TaskCreateHintApiService =
            retrofit.create(TaskCreateHintApiService::class.java)

        @Provides
        fun fusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)

        @Provides
        fun locationManager(context: Context): LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
}
