/*
 * On attach, installs an insets listener that records the bottom system-bar inset and registers
 * the view for events with the StateHandler of its context; detach unregisters it. Export and
 * loading events set the enabled flag, which the touch methods read. onLayout pads the bottom by
 * how far the view extends below the root view's bottom minus that inset.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ly.img.android.pesdk.annotations.OnEvent;
import ly.img.android.pesdk.backend.model.chunk.RectRecycler;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * A custom {@link RelativeLayout} that blocks the user interaction while it is disabled
 * and pads its bottom so that its content is not covered by the system bars.
 */
public class EditorRootView extends RelativeLayout {
    /**
     * Bottom system-bar inset in pixels from the last insets pass; it stays zero until one
     * arrives.
     */
    private int insetsBottom;
    /**
     * Two-slot scratch array reused by both getLocationOnScreen calls in onLayout. The view's
     * position is copied into a Rect before the root view's position overwrites the array.
     */
    private int[] layoutPosDummy;

    public EditorRootView(Context context) {
        this(context, null, 0);
    }

    public EditorRootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setEnabled(true);
    }

    public EditorRootView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        insetsBottom = 0;
        layoutPosDummy = new int[2];
    }

    private WindowInsetsCompat applyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat windowInsets) {
        insetsBottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        // Returning CONSUMED keeps the insets from reaching child views. No relayout is requested,
        // so a new inset takes effect at the next onLayout.
        return WindowInsetsCompat.CONSUMED;
    }

    /** The insets listener that onAttachedToWindow installs, for callers that install it themselves. */
    public static WindowInsetsCompat a(EditorRootView root, View v, WindowInsetsCompat windowInsets) {
        return root.applyWindowInsets(v, windowInsets);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, windowInsets) ->
                applyWindowInsets(view, windowInsets));
        try {
            // If the context has no StateHandler, the trace is printed and the view stays
            // unregistered, so export and loading events never change its enabled state.
            StateHandler.findInViewContext(getContext()).registerSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            StateHandler.findInViewContext(getContext()).unregisterSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @MainThread
    @OnEvent({"ProgressState.EXPORT_START", "ProgressState.EXPORT_FINISH"})
    public void onExportStateChanged(ProgressState state) {
        setEnabled(!state.isExportRunning());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the view is disabled this returns true, so the touch is taken from the children and
        // sent to onTouchEvent, which also returns true.
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Rect viewPosition;
        getLocationOnScreen(layoutPosDummy);
        viewPosition = RectRecycler.obtain(
                layoutPosDummy[0], layoutPosDummy[1],
                layoutPosDummy[0] + getWidth(),
                layoutPosDummy[1] + getHeight());

        View rootView = getRootView();
        Rect rootPosition;
        rootView.getLocationOnScreen(layoutPosDummy);
        rootPosition = RectRecycler.obtain(
                layoutPosDummy[0], layoutPosDummy[1],
                layoutPosDummy[0] + rootView.getWidth(),
                layoutPosDummy[1] + rootView.getHeight());
        int rootBottom = rootPosition.bottom - insetsBottom;
        // Example: a view bottom of 2000 and a root bottom of 2000 with an inset of 120 give
        // rootBottom 1880 and diff 120, so the bottom padding becomes 120. A view ending at 1800
        // gives -80, and the padding stays as it was. Setting the padding also zeroes the left,
        // top and right padding.
        int diff = viewPosition.bottom - rootBottom;
        if (0 <= diff) {
            setPadding(0, 0, 0, diff);
        }
        RectRecycler.recycle(rootPosition);
        RectRecycler.recycle(viewPosition);
    }

    @MainThread
    @OnEvent({"ProgressState.LOADING_START", "ProgressState.LOADING_FINISH"})
    public void onLoadingDataStateChanged(ProgressState state) {
        // Export and loading events write the same enabled flag, so the later one decides. For
        // example, a loading finish during an export enables the view again.
        setEnabled(!state.isLoadingDataRunning());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onTouchEvent(event);
    }
}
