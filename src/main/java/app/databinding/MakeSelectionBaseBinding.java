/*
 * Abstract base for the make-selection screen binding. It holds the search and name inputs, the
 * results list, the container and the add row, plus a public slot for the view model. Subclasses
 * implement setViewModel and the rebind. The static inflate builds one from the
 * asset_property_selection_make layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.make.MakeSelectionViewModel;

public abstract class MakeSelectionBaseBinding extends ViewDataBinding  {

    public static final int DEFAULT_ID = 0;
    /**
     * Non-final and written by the subclass's setViewModel. executeBindings reads it once at the
     * start of each pass.
     */
    public MakeSelectionViewModel viewModel;
    public final LinearLayout container;
    public final AppCompatEditText searchEdit;
    public final RecyclerView recyclerView;
    public final LinearLayout addLayout;
    public final AppCompatEditText nameEdit;

    public MakeSelectionBaseBinding(DataBindingComponent _bindingComponent, View _root
        , LinearLayout container, AppCompatEditText searchEdit, RecyclerView recyclerView
        , LinearLayout addLayout, AppCompatEditText nameEdit) {
        // Three observer slots, one for each LiveData the concrete binding watches under local ids
        // 0, 1 and 2.
        super((Object) _bindingComponent, _root, 3);
        this.container = container;
        this.searchEdit = searchEdit;
        this.recyclerView = recyclerView;
        this.addLayout = addLayout;
        this.nameEdit = nameEdit;
    }

    /**
     * In MakeSelectionBinding this stores the model, marks it dirty and schedules a rebind.
     * Passing null makes the next pass hide the container and the add row and clear the search
     * text.
     */
    public abstract void setViewModel(@Nullable MakeSelectionViewModel viewModel);


    /** Inflates asset_property_selection_make and binds it through DataBinderMapperImpl. */
    public static MakeSelectionBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The generic DataBindingUtil.inflate result is cast to this base type. attachToParent
        // false leaves the root unattached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.asset_property_selection_make, parent, attachToParent);
    }
}
