// Stand-in for Paging 3's LivePagedList (androidx.paging:paging-runtime 3.x is not served; 2.1.2 has no
// such class): a plain stand-in with the one member the tree names, for a paged list that nothing in
// this app builds.
package androidx.paging;

/** A LiveData of paged lists. */
public class LivePagedList {

    /** Its posted invalidation step; no paged list is built here. */
    public static void a(LivePagedList list) {
    }
}
