/*
 * Exposes a list screen's add button, recycler, progress bar, and empty and error texts as fields,
 * with an inflate factory and two accessors that return existing fields under other names.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ListFragmentBinding extends ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final FloatingActionButton addButton;
    public final TextView emptyTextView;
    public final TextView errorTextView;
    public final ProgressBar progressBar;
    public final EpoxyRecyclerView recyclerView;

    public ListFragmentBinding(DataBindingComponent dataBindingComponent, View view, FloatingActionButton floatingActionButton, EpoxyRecyclerView epoxyRecyclerView, ProgressBar progressBar2, TextView textView, TextView textView2) {
        // No observable local fields.
        super((Object) dataBindingComponent, view, 0);
        this.addButton = floatingActionButton;
        this.recyclerView = epoxyRecyclerView;
        this.progressBar = progressBar2;
        this.emptyTextView = textView;
        this.errorTextView = textView2;
    }

    /** Inflates task_detail_files and binds it through DataBinderMapperImpl. */
    public static ListFragmentBinding inflate(android.view.LayoutInflater inflater) {
        // With no parent and attachToParent false, the root comes back detached and its layout_
        // attributes are not applied until it is added to a parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_detail_files, null, false);
    }

    // The file list screen reads the list and its offline message under these names.
    public EpoxyRecyclerView getFileList() {
        // Same object as recyclerView, so changes through either name affect one view.
        return recyclerView;
    }

    public TextView getOfflineBanner() {
        // Returns errorTextView itself; there is no separate offline view.
        return errorTextView;
    }
}
