/*
 * A RecyclerView that sizes its height to its content instead of to its parent. The first
 * automatic measure fixes a size: the summed child heights when children exist, or a capped super
 * measure when they don't. Afterwards onMeasure keeps reporting that size. When the adapter's item
 * count changes it flags a pending change and posts deferred work. onAnimationsFinished animates
 * the height to the value from an adapter implementing ExpandedListMeasure, never below the
 * minimum height. setAdapter moves a data observer from the old adapter to the new one.
 */
package com.obmevia.sightplanlib.util.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.query.DeferredActionRunnable;
import pagecontroller.ListDataObserver;

import com.obmevia.sightplanlib.util.Device;

import timber.log.Timber;

public class ExpandedListView extends RecyclerView implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    public int lastChildCount = -1;
    /**
     * Starts at -1, so the first onMeasure after the initial one always differs and posts deferred
     * work.
     */
    public int lastItemCount = -1;
    /**
     * The size fixed by the first automatic measure and reported on every later automatic pass.
     */
    public int measuredHeight = -1;
    public int measuredWidth = -1;
    public boolean measuredOnce = false;
    /**
     * While set, onAnimationsFinished starts no height animation.
     */
    public boolean adapterChangePending = false;
    /**
     * Set when a height animation starts; while set, no further animation is started.
     */
    public boolean animationStarted = false;
    /**
     * When false, measuring is plain RecyclerView behaviour.
     */
    public boolean autoMeasure = true;
    /**
     * Any running animator is cancelled before a new one replaces it.
     */
    public ValueAnimator heightAnimator;
    /**
     * The adapter and observer pair is kept so the observer can be unregistered when the adapter
     * is replaced.
     */
    private Adapter observedAdapter;
    private AdapterDataObserver dataObserver;


    public ExpandedListView(Context context) {
        super(context);
    }

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The height the list takes when it has nothing to measure: its minimum height. */
    public int getDefaultHeight() {
        return ViewCompat.getMinimumHeight(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first stops the old adapter from calling into this view after the swap.
        if (observedAdapter != null && dataObserver != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        observedAdapter = null;
        dataObserver = null;

        super.setAdapter(adapter);

        if (adapter != null) {
            dataObserver = new ListDataObserver(this, 1);
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }
    }

    @Override
    public final void onAnimationsFinished() {
        if (measuredOnce && !adapterChangePending && !animationStarted) {
            animationStarted = true;
            int measureHeightTarget = 0;
            if (getAdapter() != null && getAdapter().getItemCount() > 0 && getAdapter() instanceof ExpandedListMeasure) {
                ExpandedListMeasure measure = (ExpandedListMeasure) getAdapter();
                measureHeightTarget = measure.measureContentHeight(this, (LinearLayoutManager) getLayoutManager());
            } else if (!(getAdapter() instanceof ExpandedListMeasure)) {
                Timber.w("Adapter does not implement ExpandedListMeasure! You probably want to implement that interface");
            }

            if (measureHeightTarget < ViewCompat.getMinimumHeight(this)) {
                measureHeightTarget = ViewCompat.getMinimumHeight(this);
            }

            if (heightAnimator != null) {
                heightAnimator.cancel();
            }
            // Starts from the current laid-out height, even when that already equals the target.
            heightAnimator = ValueAnimator.ofInt(getHeight(), measureHeightTarget);

            heightAnimator.addUpdateListener(new ViewAnimatorUpdateListener(this, 1));
            heightAnimator.start();
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        if (autoMeasure && getAdapter() != null) {
            // The first branch runs only until measuredOnce is set; after that every automatic
            // pass takes the else branch.
            if (getChildCount() != lastChildCount && !measuredOnce) {
                //if we have some children, that we haven't already measured
                if (getChildCount() > 0) {
                    lastChildCount = getChildCount();
                    measuredOnce = true;
                    int totalHeight = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        // Sums the heights children had at their last layout; three 80 px children
                        // give 240. This branch applies no minimum-height floor.
                        totalHeight += getChildAt(i).getHeight();
                    }
                    // Width is the spec's size whatever its mode.
                    measuredWidth = MeasureSpec.getSize(widthSpec);
                    measuredHeight = totalHeight;
                    setMeasuredDimension(measuredWidth, measuredHeight);


                } else {
                    //if we have no children
                    lastChildCount = getChildCount();
                    //measure based on adapter size
                    int calculatedHeightSpec;
                    if (getAdapter() != null && getAdapter().getItemCount() != 0) {
                        // With items but no children yet, super measures with an AT_MOST cap of
                        // Device.getResolutionY().
                        calculatedHeightSpec = MeasureSpec.makeMeasureSpec(Device.getResolutionY(), MeasureSpec.AT_MOST);
                    } else {
                        // An empty adapter caps the height at the minimum height.
                        calculatedHeightSpec = MeasureSpec.makeMeasureSpec(ViewCompat.getMinimumHeight(this), MeasureSpec.AT_MOST);
                    }

                    super.onMeasure(widthSpec, calculatedHeightSpec);
                    measuredWidth = getMeasuredWidth();
                    measuredHeight = getMeasuredHeight();

                    if (getMeasuredHeight() < ViewCompat.getMinimumHeight(this)) {
                        measuredHeight = ViewCompat.getMinimumHeight(this);
                    }
                    measuredOnce = true;
                    setMeasuredDimension(measuredWidth, measuredHeight);


                }
            } else {
                //already measured, remeasure later if the item count changed

                if (lastItemCount != getAdapter().getItemCount()) {
                    // The old size is still reported now; the new count is recorded so the same
                    // change posts only once.
                    adapterChangePending = true;
                    lastItemCount = getAdapter().getItemCount();
                    post(new DeferredActionRunnable(this, 11));

                }

                // Incoming specs are ignored; the fixed size is reported.
                setMeasuredDimension(measuredWidth, measuredHeight);


            }
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    /**
     * Implemented by adapters to give the target height for onAnimationsFinished, which calls it
     * only when the adapter has at least one item.
     */
    public interface ExpandedListMeasure {
        int measureContentHeight(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager);
    }
}
