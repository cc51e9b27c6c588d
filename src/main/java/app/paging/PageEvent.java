package app.paging;

/**
 * A change to a page controller's state (filter, page request, loaded rows, cleared cache), as the
 * controller's state bus carries them.
 */
public abstract class PageEvent {
}
