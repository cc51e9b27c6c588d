/*
 * Declares the entry points of the project-from-template creation graph: members injection for the
 * template search controller, the activity and the details controller, plus direct access to the
 * TaskCreationHandler. It carries both SyncScope and ProjectCreationScope, so bindings marked with
 * either scope may be bound in it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger

import com.obmevia.sightplanmobile.application.sync.SyncScope
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableController
import dagger.Component

@SyncScope
@ProjectCreationScope
@Component
interface ProjectCreationComponent {
  fun inject(controller: ProjectCreationFromTemplateSearchableController)

  fun inject(activity: ProjectCreationFromTemplateActivity)

  fun inject(controller: ProjectCreationFromTemplateDetailsController)
  /**
   * The handler comes from the ProjectCreationScope-marked binding in ProjectCreationModule.
   */
  fun creationHandler(): TaskCreationHandler
}
