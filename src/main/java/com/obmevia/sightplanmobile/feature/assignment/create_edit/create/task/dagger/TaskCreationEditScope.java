/*
 * Marks bindings that Dagger creates once and then reuses for the life of each component declared
 * with this scope.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface TaskCreationEditScope {
}
