/*
 * Callback that reports a clicked header by its Long position.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy

interface HeaderClickListener {
  fun onHeaderClick(position: Long)
}
