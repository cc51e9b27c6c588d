/*
 * Dagger component tied to SyncScope that declares no provision methods.
 */
package com.obmevia.sightplanmobile.application.sync;

import dagger.Component;

@SyncScope
@Component
public interface DataStorageComponent
{
}
