// Stand-in for com.brandongogetap:stickyheaders (not served by any registry): a small working
// replacement with the members this project calls.
package com.brandongogetap.stickyheaders.exposed;

/** Marks a list item that StickyLayoutManager pins to the top while its section scrolls. */
public interface StickyHeader {
}
