package app.filetransfer

/**
 * The permissions holder the app component hands out (getPermissions) and the file view use case
 * keeps; none of them calls into it yet.
 */
class AnalyticsTracker
