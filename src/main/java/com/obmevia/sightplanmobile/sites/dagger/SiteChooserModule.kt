/*
 * Empty Dagger module that contributes no bindings.
 */
package com.obmevia.sightplanmobile.sites.dagger

import dagger.Module

@Module interface SiteChooserModule {
}
