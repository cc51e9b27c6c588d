package app.paging;

import java.util.List;

public final class PageResult {
    public final List items;

    public boolean loading = false;
    public boolean failed = false;
    public boolean exhausted = false;
    public boolean refreshing = false;
    /** Set when the page's query was replaced; the list then drops the page. */
    public boolean invalidated = false;

    public PageResult(List items) {
        super();
        this.items = items;
    }
}
