/*
 * Declares an empty Dagger module that adds no bindings of its own.
 */
package com.obmevia.sightplanmobile.activities.settings

import dagger.Module

@Module
interface SettingsViewModelModule
