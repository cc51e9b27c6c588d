/*
 * Exposes a SchedulingViewModel from whatever object implements it, so callers need not know that
 * object's type.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.SchedulingViewModel

interface SchedulingViewModelSource {
    val schedulingViewModel: SchedulingViewModel
}
