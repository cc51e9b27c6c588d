// Stand-in for com.brandongogetap:stickyheaders (not served by any registry): a small working
// replacement with the members this project calls. A LinearLayoutManager that keeps a copy of
// the current section's header (an item implementing StickyHeader) pinned over the list's top.
package com.brandongogetap.stickyheaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.util.List;

public class StickyLayoutManager extends LinearLayoutManager {

    private final StickyHeaderHandler headerHandler;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder stickyHolder;
    private int stickyPosition = RecyclerView.NO_POSITION;

    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context, RecyclerView.VERTICAL, false);
        this.headerHandler = headerHandler;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // The pinned header stays in the list's parent, which is detaching its children now (a
        // child removed from it meanwhile leaves a hole in its loop); it is reused on reattaching.
        recyclerView = null;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        updateSticky();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (scrolled != 0) {
            updateSticky();
        }
        return scrolled;
    }

    /** The header of the section that the first visible row belongs to, or NO_POSITION. */
    private int headerPositionFor(int firstVisible) {
        List<?> data = headerHandler.getAdapterData();
        if (data == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = Math.min(firstVisible, data.size() - 1); i >= 0; i--) {
            if (data.get(i) instanceof StickyHeader) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void updateSticky() {
        RecyclerView list = recyclerView;
        if (list == null || list.getAdapter() == null || !(list.getParent() instanceof ViewGroup)) {
            return;
        }
        int first = findFirstVisibleItemPosition();
        int header = first == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : headerPositionFor(first);
        View firstView = first == RecyclerView.NO_POSITION ? null : findViewByPosition(first);
        // The header row itself is on screen at the top: nothing needs pinning.
        if (header == RecyclerView.NO_POSITION || (header == first && firstView != null && firstView.getTop() >= 0)) {
            detachSticky();
            return;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        int viewType = adapter.getItemViewType(header);
        if (stickyHolder == null || stickyHolder.getItemViewType() != viewType) {
            detachSticky();
            stickyHolder = adapter.createViewHolder(list, viewType);
        }
        if (stickyPosition != header) {
            adapter.bindViewHolder(stickyHolder, header);
            stickyPosition = header;
        }
        View sticky = stickyHolder.itemView;
        ViewGroup parent = (ViewGroup) list.getParent();
        if (sticky.getParent() == null) {
            parent.addView(sticky, new ViewGroup.LayoutParams(list.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        sticky.setTranslationX(list.getLeft());
        // The next header pushes the pinned one up as it arrives.
        float offset = 0;
        View next = findNextHeaderView(first, header);
        if (next != null && sticky.getHeight() > 0 && next.getTop() < sticky.getHeight()) {
            offset = next.getTop() - sticky.getHeight();
        }
        sticky.setTranslationY(list.getTop() + offset);
    }

    private View findNextHeaderView(int first, int header) {
        List<?> data = headerHandler.getAdapterData();
        int last = findLastVisibleItemPosition();
        for (int i = Math.max(first, header + 1); data != null && i <= last && i < data.size(); i++) {
            if (data.get(i) instanceof StickyHeader) {
                return findViewByPosition(i);
            }
        }
        return null;
    }

    private void detachSticky() {
        if (stickyHolder != null && stickyHolder.itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) stickyHolder.itemView.getParent()).removeView(stickyHolder.itemView);
        }
        stickyHolder = null;
        stickyPosition = RecyclerView.NO_POSITION;
    }
}
