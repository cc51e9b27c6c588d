package sync

/**
 * A dagger module handed to the storage component (AppAccess.getDataStorageComponent); it holds no
 * state.
 */
class SyncBindingsModule
