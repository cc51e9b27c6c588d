package com.obmevia.sightplanlib.useCases.synchronization.conflicts

import com.couchbase.lite.Conflict
import com.couchbase.lite.ConflictResolver
import com.couchbase.lite.z_2 as Document
import com.obmevia.sightplanlib.model.conflict.ConflictResolutionMode
import com.obmevia.sightplanlib.model.conflict.SPConflictCapture
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import app.credentials.migration.UserCredentials
import app.credentials.migration.UserCredentialsSourceWrapper
import app.database2.DatabaseManager
import app.database2.UserDatabaseManager
import javax.inject.Inject

/**
 * Picks the winning document by the conflict resolution mode in the stored user credentials.
 */
class SPConflictResolver @Inject constructor(
    private val userCredentialsRepository: UserCredentialsSourceWrapper,
    private val databaseHandler: UserDatabaseManager
) : ConflictResolver {

    private fun handleWithLocalWin(conflict: Conflict, userCreds: UserCredentials): Document {
        // Capture args are winner, loser, then loser content. A missing document id, user id or
        // either document makes a !! throw, which resolve turns into its fallback document.
        val conflictCapture = SPConflictCapture(conflict.documentId!!, userCreds.userId!!, conflict.localDocument?.j()!!, conflict.remoteDocument?.j()!!, conflict.remoteDocument!!.toMap())
        SPNonFatalExceptionLogger.logException(
            ReplicationConflictException(
                "Handling conflict on doc: ${conflict.documentId} with ${
                    ConflictResolutionMode.fromString(
                        userCreds.conflictResolutionMode
                    )
                } and ConflictCapture doc: ${conflictCapture.docId()}"
            )
        )

        // The capture is persisted through the shared database manager
        DatabaseManager.getInstance().runBatch { conflictCapture.save() }

        return conflict.localDocument!!
    }

    private fun handleWithRemoteWin(conflict: Conflict, userCreds: UserCredentials): Document {
        val conflictCapture = SPConflictCapture(conflict.documentId!!, userCreds.userId!!, conflict.remoteDocument?.j()!!, conflict.localDocument?.j()!!, conflict.localDocument!!.toMap())
        SPNonFatalExceptionLogger.logException(
            ReplicationConflictException(
                "Handling conflict on doc: ${conflict.documentId} with conflict resolution mode: ${
                    ConflictResolutionMode.fromString(
                        userCreds.conflictResolutionMode
                    )
                } and ConflictCapture doc: ${conflictCapture.docId()}"
            )
        )

        // The capture is persisted through the shared database manager
        DatabaseManager.getInstance().runBatch { conflictCapture.save() }

        return conflict.remoteDocument!!
    }

    override fun resolve(conflict: Conflict): Document? {
        // This load sits outside the try, so a failure here propagates out of resolve.
        val userCreds = userCredentialsRepository.source.loadCredentials()

        return try {
            when (ConflictResolutionMode.fromString(userCreds.conflictResolutionMode)) {
                ConflictResolutionMode.LOCAL_WINS -> handleWithLocalWin(conflict, userCreds)
                ConflictResolutionMode.REMOTE_WINS -> handleWithRemoteWin(conflict, userCreds)
            }
        } catch (e: Exception) {
            // Any failure, including a failed capture save, falls back to the remote document; a remote
            // deletion (null) deletes the document, unless local wins.
            SPNonFatalExceptionLogger.logException(
                ConflictResolutionFailureException(
                    e.message
                )
            )

            /**
             * Default to remote document winning; a null result deletes the document
             */
            conflict.remoteDocument ?: conflict.localDocument.takeIf {
                ConflictResolutionMode.fromString(userCreds.conflictResolutionMode) == ConflictResolutionMode.LOCAL_WINS
            }
        }
    }
}
