/*
 * Declares an empty Dagger module that contributes no bindings of its own.
 */
package com.obmevia.sightplanmobile.application

import dagger.Module

@Module
interface AppStateModule
