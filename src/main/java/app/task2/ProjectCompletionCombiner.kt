/*
 * Combines a project change set and a user change set into one ListUpdate that says which
 * completion action to offer. It looks up the project and user by id, reads the user's permissions
 * at the project's location root, and counts the project's tasks whose model has completedAt set.
 * It then chooses an update from whether the project is completed, that count and the permissions.
 * Before choosing, it writes the current completion step's icon resource id into the shared
 * ProgressHolder, and CloseUpdate carries that value. A missing project, user, permission set or
 * task list yields ResumeUpdate.
 */
package app.task2

import features.FeatureTeamsChecker
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.user.SPUser
import io.reactivex.rxjava3.functions.BiFunction
import timber.log.Timber

class ProjectCompletionCombiner(
        private val projectId: String,
        private val userId: String,
        private val completionState: ProgressHolder
) : BiFunction<ChangeSet, ChangeSet, ListUpdate> {

    override fun apply(projectChangeSet: ChangeSet, userChangeSet: ChangeSet): ListUpdate {
        val project = projectChangeSet.stringModelMap[projectId] as SPProject?
        if (project == null) {
            Timber.e("Project is null. Returning empty parameters")
            return ResumeUpdate.INSTANCE
        }

        val projectIsIncomplete = project.completedAt == null

        val user = userChangeSet.stringModelMap[userId] as SPUser?
        if (user == null) {
            Timber.e("User model is null. Returning empty parameters")
            return ResumeUpdate.INSTANCE
        }

        val root = project.locationRoot
        val permissions = user.getCurrentPermissions(root)
        if (permissions == null) {
            Timber.e("Permissions is null. Returning empty parameters")
            return ResumeUpdate.INSTANCE
        }

        val taskIds = project.tasks
        if (taskIds.isNullOrEmpty()) {
            return ResumeUpdate.INSTANCE
        }

        var completeTasks = 0
        taskIds.forEach {
            // Ids with no model in ModelProvider count as not complete.
            val task = ModelProvider.modelForId(it) as SPTask?
            if (task?.completedAt != null) {
                ++completeTasks
            }
        }

        val r = project.locationRoot
        val getOrg = ModelProvider.modelForId(r?.organizationId) as SPOrganizationalUnit?
        val global = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?
        val canReassignWorker = FeatureTeamsChecker.isEnabled(r?.featureTeamsEnabled, getOrg?.featureTeamsEnabled, global?.featureTeamsEnabled())

        // All resolved?
        val isComplete = completeTasks == project.totalTasks()
        val completionType = project.currentCompletionStep

        // Written before any branch returns, so it is updated for every result past the early
        // exits; it is 0 when there is no current step.
        completionState.progress = completionType?.completionTypeIconResourceId ?: 0

        // In the inner block both arms return, so the claim and incomplete results are reached
        // only when not all tasks are resolved.
        if (projectIsIncomplete) {
            // Complete
            if (isComplete) {
                // Validate that there are residents required
                return if (project.requireResidents && project.residents?.isEmpty() == true && ProgressHolder.enabled) {
                    // Requires a non-null but empty residents list; a null list does not trigger
                    // the retry.
                    RetryUpdate.INSTANCE
                } else {
                    val isAssignedToMe = com.facebook.imageutils.UiHelpers.areEqual(project.assignedToId, user.docId())
                    // Closing is allowed by the completeAssignment permission alone or by the
                    // project being assigned to this user.
                    if (permissions.completeAssignment || isAssignedToMe) {
                        CloseUpdate(completionState.progress)
                    } else {
                        PauseUpdate.INSTANCE
                    }
                }
            }

            // Claim
            if (project.canBeClaimed() && canReassignWorker && permissions.reassignAssignment) {
                // Claiming needs the project to be claimable, teams enabled at some level checked
                // by FeatureTeamsChecker, and the reassign permission.
                return StartUpdate.INSTANCE
            }

            // For 5 tasks with 2 complete, this gives IncompleteUpdate(3, 5).
            return IncompleteUpdate(taskIds.size - completeTasks, taskIds.size)
        }

        // A completed project offers reopening only with reopenCompleteAssignment; if its tasks no
        // longer all resolve, it falls through to ResumeUpdate.
        if (isComplete) {
            return if (permissions.reopenCompleteAssignment) {
                FinishUpdate.INSTANCE
            } else {
                CancelUpdate.INSTANCE
            }
        }

        return ResumeUpdate.INSTANCE
    }


}
