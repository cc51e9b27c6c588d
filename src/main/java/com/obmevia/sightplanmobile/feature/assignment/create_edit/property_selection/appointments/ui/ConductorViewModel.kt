package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel

/**
 * To be used for a ViewModel that is specifically owned a Controller from Conductor.
 * The Conductor ViewModel will clear it's [viewModelScope] when the Controller's view
 * is destroyed.
 */
open class ConductorViewModel : ViewModel() {

  /**
   * Cancel out the viewModelScope CoroutineScope.
   * To be called during Controller's onDestroyView()
   */
  fun destroy() {
    // A cancelled scope stays cancelled, so later launches on this instance never run. The
    // controller creates a new instance on attach.
    viewModelScope.cancel()
  }

}
