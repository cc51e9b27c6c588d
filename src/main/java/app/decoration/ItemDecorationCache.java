/*
 * Works as a RecyclerView decoration in two passes. During layout, getItemOffsets opens a gap
 * before each item that starts a section. After the children are drawn, onDrawOver paints the
 * headers into those gaps and paints the pinned header over the top child. Both passes use
 * hasNewHeader to decide where sections begin, and headerProvider supplies the header views.
 * findHeaderPositionUnder reads the bounds saved by the latest draw, so its answer is only as
 * fresh as the last frame. invalidateHeaders clears both caches, so changed header content is
 * measured again.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.stickyheaders.CachedHeaderProvider;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import orientation.LinearOrientationProvider;

/**
 * Sticky section headers for a list: leaves room before the first item of each header id, draws
 * that header there, and keeps the header of the topmost visible item pinned at the list's start
 * until the next header pushes it away. Header views are cached by id in headerProvider; the
 * drawn bounds of the last pass are in headerRects (keyed by adapter position).
 */
public final class ItemDecorationCache extends RecyclerView.ItemDecoration {

    public final StickyRecyclerHeadersAdapter adapter;

    public final LinearOrientationProvider orientationProvider = new LinearOrientationProvider();

    /**
     * Gets the same orientationProvider instance, so headers are built for the orientation this
     * decoration measures against.
     */
    public final CachedHeaderProvider headerProvider;

    /**
     * Cleared at the start of each onDrawOver, so it only ever holds the headers of the latest
     * frame.
     */
    public final SparseArray<Rect> headerRects = new SparseArray<>();

    public ItemDecorationCache(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
        this.headerProvider = new CachedHeaderProvider(adapter, orientationProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Views that are being removed report NO_POSITION. An item in the middle of a section gets
        // no gap, because its pinned header is drawn over the content instead.
        if (position == RecyclerView.NO_POSITION || !hasNewHeader(position)) {
            return;
        }
        View header = headerProvider.getHeader(parent, position);
        // The gap goes on the leading edge along the scroll axis: above the item in a vertical
        // list, to its left in a horizontal one.
        if (isVertical(parent)) {
            outRect.top = header.getHeight();
        } else {
            outRect.left = header.getWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        headerRects.clear();
        int childCount = parent.getChildCount();
        // Returning after the clear leaves headerRects empty, so findHeaderPositionUnder gives -1
        // for an empty list.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean first = i == 0;
            // The topmost child draws a header even in the middle of a section, which makes the
            // header sticky. A negative header id means the item has no header.
            if ((first && adapter.getHeaderId(position) >= 0) || hasNewHeader(position)) {
                View header = headerProvider.getHeader(parent, position);
                Rect bounds = headerBounds(parent, header, child, first, i);
                drawHeader(canvas, parent, header, bounds);
                headerRects.put(position, bounds);
            }
        }
    }

    /** The adapter position whose drawn header contains (x, y), or -1. */
    public int findHeaderPositionUnder(int x, int y) {
        // SparseArray keys are in ascending order, so where rectangles overlap, the lowest adapter
        // position wins.
        for (int i = 0; i < headerRects.size(); i++) {
            if (headerRects.valueAt(i).contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return -1;
    }

    /** Drops the cached header views and bounds, so the next pass builds them anew. */
    public void invalidateHeaders() {
        headerProvider.headerViews.clear();
        headerRects.clear();
    }

    /** True when position starts a section: it has a header id that differs from the item before it. */
    public boolean hasNewHeader(int position) {
        // The range check keeps the adapter from being asked about positions that are no longer
        // valid.
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        long headerId = adapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        // For example, with header ids [1, 1, 2], positions 0 and 2 start sections and position 1
        // does not.
        return position == 0 || headerId != adapter.getHeaderId(position - 1);
    }

    private boolean isVertical(RecyclerView parent) {
        return orientationProvider.getOrientation(parent) == OrientationHelper.VERTICAL;
    }

    private Rect headerBounds(RecyclerView parent, View header, View child, boolean first, int childIndex) {
        boolean vertical = isVertical(parent);
        Rect bounds = new Rect();
        if (vertical) {
            // The header sits just before the child, inside the gap that getItemOffsets reserved.
            int top = child.getTop() - header.getHeight();
            if (first) {
                // Clamping pins the header at the top padding, or at 0, once its child has
                // scrolled past.
                top = Math.max(top, parent.getClipToPadding() ? parent.getPaddingTop() : 0);
                View next = nextSectionChild(parent, childIndex);
                if (next != null) {
                    int nextPosition = parent.getChildAdapterPosition(next);
                    View nextHeader = headerProvider.getHeader(parent, nextPosition);
                    int topOfNextHeader = next.getTop() - nextHeader.getHeight();
                    // Push-up: with a header 50 high pinned at 0 and the next section's header
                    // starting at 30, top becomes -20, so the pinned header slides off as the next
                    // one arrives.
                    if (top + header.getHeight() > topOfNextHeader) {
                        top = topOfNextHeader - header.getHeight();
                    }
                }
            }
            int left = child.getLeft();
            bounds.set(left, top, left + header.getWidth(), top + header.getHeight());
        } else {
            int left = child.getLeft() - header.getWidth();
            if (first) {
                left = Math.max(left, parent.getClipToPadding() ? parent.getPaddingLeft() : 0);
                View next = nextSectionChild(parent, childIndex);
                if (next != null) {
                    int nextPosition = parent.getChildAdapterPosition(next);
                    View nextHeader = headerProvider.getHeader(parent, nextPosition);
                    int leftOfNextHeader = next.getLeft() - nextHeader.getWidth();
                    if (left + header.getWidth() > leftOfNextHeader) {
                        left = leftOfNextHeader - header.getWidth();
                    }
                }
            }
            int top = child.getTop();
            bounds.set(left, top, left + header.getWidth(), top + header.getHeight());
        }
        return bounds;
    }

    /** The first laid-out child after childIndex that starts a new section, or null. */
    private View nextSectionChild(RecyclerView parent, int childIndex) {
        // Only laid-out children are scanned, so a next section that is off screen causes no push.
        for (int i = childIndex + 1; i < parent.getChildCount(); i++) {
            View candidate = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(candidate);
            if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
                return candidate;
            }
        }
        return null;
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, View header, Rect bounds) {
        canvas.save();
        // Clipping to the padding keeps headers from being painted over the list's padding area.
        if (parent.getClipToPadding()) {
            canvas.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        }
        // The translate puts the header's own origin at the corner of bounds. restore then undoes
        // both the clip and the translate for the next header.
        canvas.translate(bounds.left, bounds.top);
        header.draw(canvas);
        canvas.restore();
    }
}
