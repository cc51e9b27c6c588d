/*
 * Lists the three tabs that task creation can start on.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task

enum class TaskCreationTab {
  PHOTO,
  SCAN,
  TALK
}
