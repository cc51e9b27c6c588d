/*
 * Row switch view model created with the identifier "pteViewModel".
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection

class PTEViewModel : RowSwitchViewModel("pteViewModel")
