/*
 * Event with no data that makes the page event consumer clear the controller's sections cache.
 */
package app.paging;

public final class CacheCleared extends PageEvent {}
