package ui

/**
 * The UI dagger module handed to the storage component; it holds no state.
 */
class UiModule
