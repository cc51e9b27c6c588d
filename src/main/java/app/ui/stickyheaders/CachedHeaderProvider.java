package app.ui.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;

import orientation.LinearOrientationProvider;

/**
 * Caches created header views by their header id
 *
 */
public final class CachedHeaderProvider implements HeaderProvider {
    /**
     * Retrieves and binds headers to views
     *
     */
    public final StickyRecyclerHeadersAdapter adapter;

    /**
     * Header views keyed by header id. Every position that shares an id gets the same view, bound
     * with the first position requested.
     */
    public final LongSparseArray headerViews = new LongSparseArray<>();

    /**
     * View orientation
     *
     */
    public final LinearOrientationProvider orientationResolver;

    /**
     * Construct a new HeaderProvider
     *
     * @param adapter adapter to retrieve headers from.
     * @param orientationResolver orientation of the view
     */
    public CachedHeaderProvider(
            StickyRecyclerHeadersAdapter adapter,
            LinearOrientationProvider orientationResolver
    ) {
        this.adapter = adapter;
        this.orientationResolver = orientationResolver;
    }

    /**
     * Returns and possibly creates a header view associated with a position in the RecyclerView.
     *
     * @param parent recyclerview that might contain the position.
     * @param position to get the header view for.
     * @return the header view
     */
    public final View getHeader(RecyclerView parent, int position) {
        StickyRecyclerHeadersAdapter localAdapter = adapter;

        long headerId = localAdapter.getHeaderId(position);

        // A cached header is returned as it is, with no rebind and no remeasure. Its size stays
        // whatever the parent's size was when it was created.
        View header = (View) headerViews.get(headerId);

        if (header == null) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = localAdapter.onCreateHeaderViewHolder(parent);

            localAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;

            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();

            // getChildMeasureSpec below reads width and height, so a header without layout params
            // gets WRAP_CONTENT in both.
            if ( layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                header.setLayoutParams(layoutParams);
            }

            int widthMeasureSpec;
            int heightMeasureSpec;

            // The axis that scrolls gets UNSPECIFIED and the other axis matches the parent
            // exactly. A vertical list therefore gets full-width headers with free height.
            if (orientationResolver.getOrientation(parent) == OrientationHelper.VERTICAL) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // Parent padding is subtracted from the spec. For example, width 1080 with padding
            // 16+16 and WRAP_CONTENT gives AT_MOST 1048.
            widthMeasureSpec = ViewGroup.getChildMeasureSpec(
                    widthMeasureSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    layoutParams.width
            );

            heightMeasureSpec = ViewGroup.getChildMeasureSpec(
                    heightMeasureSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    layoutParams.height
            );

            // Nothing here adds the header to a parent, so it is measured and laid out by hand, at
            // origin 0,0, before it is cached.
            header.measure(widthMeasureSpec, heightMeasureSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerViews.put(headerId, header);
        }

        return header;
    }

    /** Drops every cached header view, so each header is built and bound again. */
    @Override
    public void invalidate() {
        headerViews.clear();
    }
}
