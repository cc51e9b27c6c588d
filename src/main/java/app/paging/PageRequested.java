/*
 * Event asking for a page by index. Equality and hash depend only on pageIndex, so two requests
 * for the same page are equal values.
 */
package app.paging;

public final class PageRequested extends PageEvent {

    public final int pageIndex;

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.pageIndex);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PageRequested) {
                PageRequested request = (PageRequested)other;
                if (this.pageIndex == request.pageIndex) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public PageRequested(int pageIndex)  {
        super();
        this.pageIndex = pageIndex;
    }
}
