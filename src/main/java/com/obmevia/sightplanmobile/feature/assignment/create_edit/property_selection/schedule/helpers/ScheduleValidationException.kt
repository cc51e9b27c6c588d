/*
 * Exception carrying a validation message; @Keep preserves it during code shrinking.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import androidx.annotation.Keep

@Keep
class ScheduleValidationException(errorMessage: String) : Exception(errorMessage)
