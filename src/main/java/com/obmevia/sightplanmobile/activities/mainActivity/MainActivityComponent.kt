/*
 * Declares a Dagger subcomponent for MainActivity in ActivityScope, with an empty Builder and no
 * members.
 */
package com.obmevia.sightplanmobile.activities.mainActivity

import com.obmevia.sightplanmobile.application.daggerScopes.ActivityScope

import dagger.Subcomponent

@Subcomponent
@ActivityScope
interface MainActivityComponent {
    @Subcomponent.Builder
    interface Builder
}
