/*
 * Defines a Dagger map key holding a ViewModel class. Methods or property accessors annotated with
 * it add entries keyed by that class to a multibound map. Runtime retention keeps the key readable
 * through reflection.
 */
package com.obmevia.sightplanmobile.application

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

/**
 * A [MapKey] for populating multibound [ViewModel]s.
 */
@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
annotation class ViewModelKey(val value: KClass<out ViewModel>)
