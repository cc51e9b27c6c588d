/*
 * Scope annotation for project-creation bindings, retained at runtime.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProjectCreationScope
