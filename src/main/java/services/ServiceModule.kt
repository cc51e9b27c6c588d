package services

/**
 * A dagger module handed to the storage component (AppAccess.getDataStorageComponent); it holds no
 * state.
 */
class ServiceModule
