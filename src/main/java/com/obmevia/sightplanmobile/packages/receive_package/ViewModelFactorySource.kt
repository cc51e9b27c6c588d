/*
 * Lets an implementer expose a view-model provider factory as one read-only property.
 */
package com.obmevia.sightplanmobile.packages.receive_package

import app.di2.ViewModelProviderFactory

interface ViewModelFactorySource {
    val viewModelFactory: ViewModelProviderFactory
}
