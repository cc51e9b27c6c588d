/*
 * Supplies the Rx callbacks for one project id. The Observable source emits the project model once
 * and completes. The Single source emits a PriorProject built from the model's doc and revision
 * ids, and the Completable source toggles the progress item's completion state. The four-argument
 * combiner turns a progress item, permissions, connection state and feature list into a
 * FileListChangeEvent. Missing models throw IllegalStateException inside subscribe, which Rx's
 * create operators deliver to the subscriber as an error.
 */
package app.task2

import app.network.ConnectionState
import app.filetransfer.ConnectivityState
import app.filetransfer.FileListChangeEvent
import app.solsano.PriorProject
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionHandler
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.user.Permission
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.functions.Function4

/**
 * One instance serves several callback interfaces keyed by projectId. (Gson's constructor lambdas
 * and constraintlayout's interpolator merged here, which used kind, are left to those libraries.)
 */
class ProjectSource(
        private val projectId: String,
        private val kind: Int
) : ObservableOnSubscribe<SPProject>, SingleOnSubscribe<PriorProject>, Function4<SPProgressItem, Permission, ConnectionState, List<*>, FileListChangeEvent>,
        CompletableOnSubscribe {

    override fun apply(ancestors: SPProgressItem, permissions: Permission, state: ConnectionState, features: List<*>): FileListChangeEvent {
        val allFiles = ancestors.allFileAttachmentBlocks

        val isAdmin = permissions.manageTaskFiles

        // Managing task files is enough on its own; otherwise projectId must match the item's
        // assignee or creator id.
        val itemIsMine = isAdmin ||
                ancestors.assignedToId == projectId ||
                ancestors.createdById == projectId

        val isNetConnected = state == ConnectionState.CONNECTED

        val needsId = ancestors.friendlyId.isNullOrEmpty()

        val isCompleted = ancestors.isComplete

        // Checks run in order, so no connection outranks a missing friendly id, which outranks
        // completion; connected with an empty friendlyId and complete gives NOT_READY.
        return FileListChangeEvent(allFiles, features, itemIsMine, when {
            !isNetConnected -> ConnectivityState.NO_INTERNET
            needsId -> ConnectivityState.NOT_READY
            isCompleted -> ConnectivityState.CLOSED
            else -> ConnectivityState.NORMAL
        })
    }

    public override fun subscribe(emitter: CompletableEmitter) {
        // Runs synchronously on the subscribing thread; onComplete follows only if the toggle
        // returns without throwing.
        CompletionHandler.handleToggledProgressItemCompletionState(this.projectId)
        emitter.onComplete()
    }

    public override fun subscribe(emitter: ObservableEmitter<SPProject>) {
        val project = ModelProvider.modelForId(projectId) as? SPProject
                ?: throw IllegalStateException("Unable to get Project for id: $projectId")
        emitter.onNext(project)
        emitter.onComplete()
    }

    override fun subscribe(emitter: SingleEmitter<PriorProject>) {
        val it = ModelProvider.modelForId(projectId) as? SPProject ?: throw IllegalStateException("Unable to get model for project id. Failed to build Prior Project list")
        val revisionId = it.revisionId() ?: throw IllegalStateException("Revision Id is null! Failed to build Prior Project list")
        val modelId = it.docId()
        if (modelId != null) {
            emitter.onSuccess(PriorProject(modelId, revisionId))
        }
    }
}
