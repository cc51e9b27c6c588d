package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.AutoFitTextView;

/**
 * Views of the full-size map screen: the frames, the auto-fit title, the included map list and the
 * included toolbar. MapAutoFitBinding is its binding.
 */
public abstract class MapAutoFitBaseBinding extends ViewDataBinding {
    public final FrameLayout rootFrame;
    public final AutoFitTextView autoFitTextView;
    public final MapListBinding mapLayout;
    public final FrameLayout contentFrame;
    public final ToolbarOnlyBinding2 toolbarLayout;

    protected MapAutoFitBaseBinding(DataBindingComponent bindingComponent, View root, FrameLayout rootFrame,
            AutoFitTextView autoFitTextView, MapListBinding mapLayout, FrameLayout contentFrame,
            ToolbarOnlyBinding2 toolbarLayout) {
        // Two observed fields: the included map list and the included toolbar.
        super(bindingComponent, root, 2);
        this.rootFrame = rootFrame;
        this.autoFitTextView = autoFitTextView;
        this.mapLayout = mapLayout;
        this.contentFrame = contentFrame;
        this.toolbarLayout = toolbarLayout;
    }

    // The map screen reads these views under the names of their roles there.
    public MapListBinding getMap() {
        return mapLayout;
    }

    public ToolbarOnlyBinding2 getLayoutToolbar() {
        return toolbarLayout;
    }

    public FrameLayout getAppBarBasicActivityToolbar() {
        return contentFrame;
    }

    // The map screen's header row (the frame over the map), its location text and the map include
    // under the names the map observers read them by.
    public FrameLayout getMapHomeHeader() {
        return rootFrame;
    }

    public AutoFitTextView getMapHomeSubtitle() {
        return autoFitTextView;
    }

    public MapListBinding getMapToolbar() {
        return mapLayout;
    }

    /** The map include, under the name the single-pane item callback reads its separator by. */
    public MapListBinding getMapStyles() {
        return mapLayout;
    }
}
