/*
 * Carries the inputs for instantiating a project template. Due date, name and creator are
 * required, while the placeholder maps, objective text and resident ids are optional.
 */
package com.obmevia.sightplanlib.model.project

data class ProjectTemplateInstantiateBody(
        val dueDate: String,
        val name: String,
        val objectiveText: String?,
        val createdBy: String,
        val assigneePlaceholders: Map<String, String>?,
        val assigneeTeamPlaceholders: Map<String, Map<String, String>>?,
        val placePlaceholders: Map<String, String>?,
        val residents: List<String>?)
