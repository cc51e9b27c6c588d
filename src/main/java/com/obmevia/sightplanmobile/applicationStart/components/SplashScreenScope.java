package com.obmevia.sightplanmobile.applicationStart.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the splash screen component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SplashScreenScope
{
}
