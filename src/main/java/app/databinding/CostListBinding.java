package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of the cost list screen: toolbar, list, empty text, progress and the add button.
 * FloatingButtonListBindingImpl is the binding DataBinderMapperImpl builds for it.
 */
public abstract class CostListBinding extends ViewDataBinding {
    public final FloatingActionButton fab;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    protected CostListBinding(DataBindingComponent bindingComponent, View root, FloatingActionButton fab,
            TextView emptyText, ProgressBar progressBar, RecyclerView recyclerView, MaterialToolbar toolbar) {
        // No observed fields: the views change only when set directly.
        super(bindingComponent, root, 0);
        this.fab = fab;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
