/*
 * Holds task creation screen state: whether to add another task, and the start tab, which defaults
 * to PHOTO.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task

import app.events.DisposableViewModel
import javax.inject.Inject

class TaskCreationViewModel @Inject constructor(): DisposableViewModel() {
  @get:JvmName("isShouldAddAnother")
  var shouldAddAnother: Boolean = false
  var creationStartMode: TaskCreationTab = TaskCreationTab.PHOTO
    private set

  fun setTaskCreationStartMode(creationStartMode: TaskCreationTab?) {
    // A null argument resets the start tab to PHOTO.
    this.creationStartMode = creationStartMode ?: TaskCreationTab.PHOTO
  }
}
