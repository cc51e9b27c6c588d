/*
 * Lets an object expose a view model of type T to its callers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task

interface ViewModelSource<T> {
  val viewModel: T
}
