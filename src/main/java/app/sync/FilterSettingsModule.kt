package app.sync

/**
 * The storage component's module for the filter settings holders (FilterSettingsFactory); it holds
 * no state.
 */
class FilterSettingsModule
