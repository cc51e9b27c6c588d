/*
 * Event carrying whether a filter is active and its text, which the page event consumer copies
 * into the controller.
 */
package app.paging;

public final class FilterChanged extends PageEvent {

    public final boolean filterActive;
    public final String filterText;

    public FilterChanged(boolean filterActive, String filterText)  {
        super();
        this.filterActive = filterActive;
        this.filterText = filterText;
    }
}
