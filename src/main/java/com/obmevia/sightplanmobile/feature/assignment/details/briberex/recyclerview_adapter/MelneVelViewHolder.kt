package com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter

import app.melnevel.ProgressItemRow

/**
 * Holder of the rating rows' listener type.
 */
class MelneVelViewHolder {

  /**
   * Receives the row whose rating was toggled, along with its checked state.
   */
  interface RatingSelectionListener {
    fun onRatingSelected(item: ProgressItemRow, checked: Boolean)
  }
}
