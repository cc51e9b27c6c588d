/*
 * Declares a Dagger module for MainActivity's view models that has no bindings.
 */
package com.obmevia.sightplanmobile.activities.mainActivity

import dagger.Module

@Module
interface MainActivityViewModelModule
