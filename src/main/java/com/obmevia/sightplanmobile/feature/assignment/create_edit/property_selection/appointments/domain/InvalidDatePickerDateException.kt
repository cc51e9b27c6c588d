/*
 * Exception carrying only a message; @Keep stops shrinking tools from removing or renaming it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import androidx.annotation.Keep

@Keep
class InvalidDatePickerDateException(msg: String) : Exception(msg)
