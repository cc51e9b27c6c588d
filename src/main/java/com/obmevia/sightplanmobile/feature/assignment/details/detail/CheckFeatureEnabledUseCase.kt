package com.obmevia.sightplanmobile.feature.assignment.details.detail

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfFeatureEnabled

/**
 * Adds no members beyond holding checkIfFeatureEnabled for callers.
 */
class CheckFeatureEnabledUseCase constructor(
    val checkIfFeatureEnabled: CheckIfFeatureEnabled
) : BaseRequestArgUseCase
