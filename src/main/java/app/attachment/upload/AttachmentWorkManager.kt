/*
 * Holds the transfer store, the upload state machine and the app's WorkManager, which the Rx
 * helpers here reach through their owner or queue field.
 */
package app.attachment.upload

import androidx.work.WorkManager
import app.filetransfer.store.LocalTransferStore
import com.obmevia.sightplanmobile.AppAccess

class AttachmentWorkManager(val dataSource: LocalTransferStore, val stateController: AttachmentUploadStateMachine) {

    val workManager = WorkManager.getInstance(AppAccess.getAppContext())
}
