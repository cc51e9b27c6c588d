package timetracking

/**
 * The time tracking permission answer carries no token or url: the user may not track time.
 */
class PermissionDeniedException : Exception("Time tracking permission denied")
