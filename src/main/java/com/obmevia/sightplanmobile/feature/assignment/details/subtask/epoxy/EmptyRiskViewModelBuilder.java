/*
 * Declares a public interface with no members, so it serves only as a type.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy;

public interface EmptyRiskViewModelBuilder {
    }
