/*
 * Dagger component bound to SplashScreenScope that declares no methods for callers.
 */
package com.obmevia.sightplanmobile.applicationStart.components;

import dagger.Component;

@SplashScreenScope
@Component
public interface SplashScreenComponent
{
}
