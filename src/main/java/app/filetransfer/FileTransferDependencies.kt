package app.filetransfer

import app.credentials.migration.UserCredentialsSourceWrapper
import app.filetransfer.store.TransferQueryListener
import app.model.update.ModelUpdateSourceHolderB
import app.model.update.ModelUpdateSourceHolderC
import app.network.NetworkStateStream

/**
 * Bundles the network-state stream, two model-update holders, the transfer query listener and the
 * credentials source so they travel together.
 */
class FileTransferDependencies(
    val networkChangeListener: NetworkStateStream,
    val progressItemChangeListener: ModelUpdateSourceHolderB,
    val userPermissionListener: ModelUpdateSourceHolderC,
    val attachmentTransferQueryManager: TransferQueryListener,
    val userCredentialsRepository: UserCredentialsSourceWrapper
)
