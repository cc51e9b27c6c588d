/*
 * Wraps a ProjectTemplateInstantiateBody under the single property instantiate.
 */
package com.obmevia.sightplanlib.model.project

data class ProjectFromTemplateInstance(val instantiate: ProjectTemplateInstantiateBody)
