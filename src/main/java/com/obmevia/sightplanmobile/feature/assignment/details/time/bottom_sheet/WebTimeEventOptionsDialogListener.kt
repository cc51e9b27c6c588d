/*
 * A member-free interface that any class can implement without adding methods.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.time.bottom_sheet

interface WebTimeEventOptionsDialogListener {

}
