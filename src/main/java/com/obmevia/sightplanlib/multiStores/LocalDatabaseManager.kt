/*
 * Tracks the data stores this manager has opened, keyed by store id, so each store is opened at
 * most once while it stays in the map. openDatabase returns the cached store, or opens a new one
 * with the encryption key from the user's stored credentials. If that open fails and a key was
 * used, it retries once without a key. localDatabase only reads from the map, so it stays null
 * until openDatabase has opened LocationInfo. closeAllDatabases closes or deletes every tracked
 * store, then empties the map.
 */
package com.obmevia.sightplanlib.multiStores

import android.app.Application
import app.credentials.migration.UserCredentialsSourceWrapper
import com.couchbase.lite.u_2
import com.couchbase.lite.v_2
import timber.log.Timber

class LocalDatabaseManager(private val application: Application, private val userCredentialsRepository: UserCredentialsSourceWrapper) {

    /**
     * Holds only stores whose open returned Opened, added by openDatabase or the unencrypted
     * fallback; emptied only by closeAllDatabases.
     */
    private val openManagedStores = HashMap<String, CBLDataStore>()

    /**
     * Builds a fresh CBLDataStore and opens it with a null key; on success it is registered under
     * its store id, otherwise null is returned and the map is left unchanged.
     */
    private fun attemptDatabaseOpenWithoutEncryption(targetStore: ManagedStore): CBLDataStore? {
        Timber.e("Attempting to open store [${targetStore.storeId}, ${targetStore.storeName}] with non-encryption fallback")

        val newStore = CBLDataStore(application, targetStore.storeId)
        // Open without an encryption key
        val openState = newStore.open(CBLDataStore.OpenParams(targetStore.storeName, null))
        if (openState == DataStoreState.Opened) {
            openManagedStores[targetStore.storeId] = newStore
            Timber.d("Opened and added store $newStore")
            return newStore
        } else {
            Timber.e("Failed to open store [${targetStore.storeId}, ${targetStore.storeName}] with non-encryption fallback!")
            return null
        }
    }

    /**
     * Each store is either deleted (delete = true) or closed, never both. A u_2 thrown by delete
     * is logged and the loop moves on, and a close result other than Closed is only logged, so one
     * failure does not stop the others.
     */
    fun closeAllDatabases(delete: Boolean) {
        for (storeEntry in openManagedStores) {
            val storeValue = storeEntry.value
            if (delete) {
                Timber.d("Attempting delete.")
                try {
                    @Suppress("UNUSED_VARIABLE")
                    val deleteState = storeValue.delete()
                    Timber.d("Delete success = $deleteState")
                } catch (err: u_2) {
                    Timber.e("Failed to delete the database")
                }
            } else {
                val currentState = storeValue.currentState
                val storeId = storeValue.storeId
                val databaseName = storeValue.database.c_2
                Timber.d("Closing store - [$currentState] $storeId, $databaseName")
                val closeState = storeValue.close()
                if (closeState != DataStoreState.Closed) {
                    Timber.e("Failed to close store.")
                }
            }
        }
        // Emptying the map after the loop, not inside it, avoids changing the HashMap while it is
        // being iterated; after this, openDatabase builds new instances even for stores that
        // failed to close.
        openManagedStores.clear()
    }

    /**
     * Null when LocationInfo was never opened, when both open attempts failed, or after
     * closeAllDatabases.
     */
    val localDatabase: v_2?
        get() {
            val store = openManagedStores[ManagedStore.LocationInfo.storeId]
            return store?.database
        }

    /**
     * Get-or-open: the first call for System loads credentials and opens with the key, and a later
     * call returns the cached store without loading credentials again. Null when opening fails and
     * no retry is possible.
     */
    fun openDatabase(targetStore: ManagedStore): CBLDataStore? {

        val storeId = targetStore.storeId
        val storeName = targetStore.storeName

        // search to see if this store is already in the manager
        var theStore = openManagedStores[storeId]
        if (theStore == null) {
            Timber.d("Attempting to add managed store [$storeId, $storeName]")

            val newStore = CBLDataStore(application, storeId)
            // Credentials are read only when the store is not already in the map.
            val databaseKey = userCredentialsRepository.delegate.loadCredentials().databaseEncryptionKey
            val openState = newStore.open(CBLDataStore.OpenParams(storeName, databaseKey))
            if (openState == DataStoreState.Opened) {
                openManagedStores[storeId] = newStore
                theStore = newStore
                Timber.d("Opened and added store $newStore")
            } else {
                Timber.e("Failed to open store [$storeId, $storeName]")
                // Retry without encryption only if a key was used
                if (databaseKey != null) {
                    theStore = attemptDatabaseOpenWithoutEncryption(targetStore)
                }
            }
        } else {
            Timber.d("Found open store $theStore")
        }

        return theStore
    }

}
