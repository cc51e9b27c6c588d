/*
 * Holds a toolbar, a search input, an action button and a progress bar of one layout in final
 * fields, set once by the subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarProgressBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final AppCompatButton actionButton;
    public final ProgressBar progressBar;
    public final EditText searchInput;
    public final MaterialToolbar toolbar;

    static {
        // Always 0; this is its only assignment.
        DEFAULT_VALUE = 0;
    }

    public ToolbarProgressBinding(DataBindingComponent _bindingComponent, View _root
        , AppCompatButton actionButton, ProgressBar progressBar, EditText searchInput
        , MaterialToolbar toolbar
        ) {
        // 0 means no local fields are observed.
        super((Object) _bindingComponent, _root, 0);
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.searchInput = searchInput;
        this.toolbar = toolbar;
    }
}
