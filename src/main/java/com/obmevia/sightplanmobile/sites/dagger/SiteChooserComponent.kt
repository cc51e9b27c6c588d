/*
 * Activity-scoped Dagger subcomponent, created through its Builder, whose one injection target is
 * SiteChooserView.
 */
package com.obmevia.sightplanmobile.sites.dagger

import com.obmevia.sightplanmobile.application.daggerScopes.ActivityScope
import com.obmevia.sightplanmobile.sites.SiteChooserView

import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface SiteChooserComponent {
    @Subcomponent.Builder
    interface Builder {
        fun build(): SiteChooserComponent

    }
    fun inject(siteChooserView: SiteChooserView)
}
