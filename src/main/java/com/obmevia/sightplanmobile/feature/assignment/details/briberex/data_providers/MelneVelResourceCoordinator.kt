package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem

import app.di2.AppSession
import app.solsano.PlaceholderBase
import app.solsano.PriorProjectMatcher
import app.solsano.SelectionSuccess
import app.task2.ProgressHolder

/**
 * I handle intercommunication between ResourceViewedChecker and MelneVelWorker
 *
 * The [MelneVelWorker] acts as the data source for the list. This component forwards
 * updates from the resource handler to the worker.
 */
class MelneVelResourceCoordinator(val resourceHandler: ResourceViewedChecker, val listItemBuilder: MelneVelWorker,
                                         private val solsaNoHelper: PriorProjectMatcher,
                                         private val bottomButtonUpdateDataSource: ProgressHolder)
    : `MelneVelResourceHandler$Listener` {

    /**
     * Registers this object as the handler's view, so ResourceViewStatusConsumer callbacks reach
     * onResourceUpdated.
     */
    init {
        resourceHandler.view = this
    }

    /**
     * Suppresses list updates and, when a prior project was selected, stores its id and refreshes
     * the summary while holding the list lock.
     *
     * @param result the result of the prior documentation selection
     */
    fun onPrideZaSelected(result: PlaceholderBase) {
        // Set outside the lock and for every result, not only for SelectionSuccess.
        listItemBuilder.suppressUpdates = true
        // The lock keeps the solsaNoId change and the summary refresh together with respect to
        // other holders of the worker's lock.
        synchronized(listItemBuilder.lock) {
            if (result is SelectionSuccess) {
                listItemBuilder.summaryHelper.solsaNoId = result.selectedId
                listItemBuilder.maybeRefreshSummary()
            }
        }
    }

    /**
     * When notified that a source [ResourceViewedChecker] completed something, we need to update the
     * corresponding resource view model in [MelneVelWorker].
     */
    fun onResourceUpdated(updateEvent: ResourceUpdateEvent) {
        val resourceViewState = updateEvent.resourceViewModel
        val originalIndex = listItemBuilder.findRowById(updateEvent.taskId!!)
        // The row is copied and swapped in rather than changed in place.
        val newRowItem = listItemBuilder.copyRowState(originalIndex)

        newRowItem.resourceViewState = resourceViewState
        // A resource update always re-enables the row, whatever its earlier state.
        newRowItem.enabled = true

        listItemBuilder.replaceRow(originalIndex, newRowItem)

        // Republishes the visible models so the replaced row shows.
        listItemBuilder.publishRows(listItemBuilder.visibleModels)
    }


    companion object {
        /**
         * Determines if the currently logged in user can complete the given assignment
         */
        @JvmStatic
        fun canCompleteAssignment(progressItem: SPProgressItem): Boolean {
            val session = AppSession.getInstance()
            // With no logged-in user, or no permissions for the item's location root, completion
            // is denied.
            val activeUser = session.user ?: return false

            val currentPermissions = activeUser.getCurrentPermissions(progressItem.locationRoot) ?: return false

            // An unassigned item can be completed by any user who holds permissions for its
            // location root.
            val assignedTo = progressItem.assignedTo ?: return true

            val assignedToId = assignedTo.document?.id
            // Throws NullPointerException if the active user has no document.
            val currentUserId = activeUser.document!!.id

            // The assignee may complete; anyone else needs completeAssignment.
            return assignedToId == currentUserId ||
                    currentPermissions.completeAssignment
        }

        /**
         * Determines if the currently logged in user can reopen a closed assignment
         */
        @JvmStatic
        fun canReopenAssignment(item: SPProgressItem?): Boolean {
            // A null item, no user or no permissions all give false; whether the user is the
            // assignee is not checked.
            if(item == null) return false

            val session = AppSession.getInstance()
            val activeUser = session.user ?: return false

            val currentPermissions = activeUser.getCurrentPermissions(item.locationRoot) ?: return false

            return currentPermissions.reopenCompleteAssignment
        }

        /**
         * A pending completion takes precedence over the recorded one; null for a null item or
         * when neither step exists.
         */
        @JvmStatic
        fun getCurrentCompletion(item: SPProgressItem?): SPItemCompletion? {
            if(item == null) {
                return null
            }
            return if (item.hasPendingCompletion()) {
                // Relies on hasPendingCompletion() meaning a pending step is present; otherwise
                // this throws NullPointerException.
                item.currentPendingCompletionStep!!.pendingCompletion
            } else {
                item.currentCompletionStep?.completion
            }
        }
    }


}
