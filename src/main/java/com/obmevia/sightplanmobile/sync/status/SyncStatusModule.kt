/*
 * Declares an empty Dagger module for sync status, which contributes no bindings.
 */
package com.obmevia.sightplanmobile.sync.status

import dagger.Module

@Module
interface SyncStatusModule
