/*
 * Bundles four collaborators. Only the network state stream and the attachment transfer listener
 * become readable properties; the other two are plain constructor parameters.
 */
package app.assets.filter

import app.credentials.migration.UserCredentialsSourceWrapper
import app.filetransfer.store.TransferQueryListener
import app.model.update.ModelUpdateSourceHolderC
import app.network.NetworkStateStream

class AssetSyncDependencies(
    val networkChangeListener: NetworkStateStream,
    userPermissionListener: ModelUpdateSourceHolderC,
    val attachmentTransferQueryManager: TransferQueryListener,
    userCredentialsRepository: UserCredentialsSourceWrapper
)
