package app.sync

/**
 * The storage component's module for the filter settings document stores (StoreFactory); it holds
 * no state.
 */
class StoreModule
