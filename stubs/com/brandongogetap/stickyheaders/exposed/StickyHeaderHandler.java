// Stand-in for com.brandongogetap:stickyheaders (not served by any registry): a small working
// replacement with the members this project calls.
package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

/** Hands StickyLayoutManager the adapter's items, so it can tell which of them are headers. */
public interface StickyHeaderHandler {

    List<?> getAdapterData();
}
