/*
 * Declares an activity-scoped Dagger component that has no modules or provision methods.
 */
package com.obmevia.sightplanmobile.packages.receive_package

import com.obmevia.sightplanmobile.application.daggerScopes.ActivityScope
import dagger.Component

@ActivityScope
@Component
interface CreateEditPackageComponent
