package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.location.SPLocation
import features.FeatureTeamsChecker
import javax.inject.Inject

/**
 * Walk and talk is on when the location, its organization or the global settings turn it on, in
 * that order of precedence. No location means off.
 */
class TaskCreationTalkFeatureChecker @Inject constructor() {

    fun isWalkAndTalkFeatureEnabled(location: SPLocation?): Boolean {
        if (location == null) {
            return false
        }
        val orgData = ModelProvider.modelForId(location.organizationId) as SPOrganizationalUnit?
        val globalSettings = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?

        return FeatureTeamsChecker.isFeatureEnabled(
            location.featureWalkAndTalkEnabled,
            orgData?.featureWalkAndTalkEnabled,
            globalSettings?.walkAndTalkEnabled()
        )
    }
}
