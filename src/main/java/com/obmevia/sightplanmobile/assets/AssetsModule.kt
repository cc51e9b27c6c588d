/*
 * Declares an empty Dagger module with no bindings of its own.
 */
package com.obmevia.sightplanmobile.assets

import dagger.Module

@Module
interface AssetsModule
