/*
 * Abstract base for a tag-selection binding. It holds a FlexboxLayout for chosen tags, a list of
 * suggestions, an input and a count label, plus a public slot for a TagsSelectionViewModel.
 * Subclasses implement setViewModel and the rebind logic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags.TagsSelectionViewModel;

public abstract class TagsSelectionBinding extends ViewDataBinding  {

    /**
     * Non-final so a subclass's setViewModel can store the model for its bindings to read.
     */
    public TagsSelectionViewModel viewModel;
    public final FlexboxLayout tagsContainer;
    public final RecyclerView tagsList;
    public final AppCompatEditText tagInput;
    public final AppCompatTextView tagCount;

    public TagsSelectionBinding(DataBindingComponent _bindingComponent, View _root
        , FlexboxLayout tagsContainer, RecyclerView tagsList
        , AppCompatEditText tagInput, AppCompatTextView tagCount) {
        // Two observer slots are reserved for LiveData or observable fields a subclass watches.
        super((Object) _bindingComponent, _root, 2);
        this.tagsContainer = tagsContainer;
        this.tagsList = tagsList;
        this.tagInput = tagInput;
        this.tagCount = tagCount;
    }

    /**
     * Subclasses decide how a model, or null, reaches the views and whether a rebind is scheduled.
     */
    public abstract void setViewModel(@Nullable TagsSelectionViewModel viewModel);

}
