/*
 * Marks bindings that one TaskEditComponent instance creates once and reuses.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface TaskEditScope {
}
