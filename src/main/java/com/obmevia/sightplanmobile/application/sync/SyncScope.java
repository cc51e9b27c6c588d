package com.obmevia.sightplanmobile.application.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the data storage component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SyncScope
{
}
