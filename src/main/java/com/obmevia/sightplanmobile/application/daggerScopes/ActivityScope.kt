/*
 * Declares a runtime-retained Dagger scope; bindings marked with it are shared inside one
 * component carrying it.
 */
package com.obmevia.sightplanmobile.application.daggerScopes

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
