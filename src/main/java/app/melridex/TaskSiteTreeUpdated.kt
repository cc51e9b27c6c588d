package app.melridex

/**
 * EventBus event posted after a site-tree (MelriDex) response was persisted: the user's sync access
 * and session may have changed, so screens showing the site tree can reload it.
 */
class TaskSiteTreeUpdated
