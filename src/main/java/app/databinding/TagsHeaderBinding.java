/*
 * Binds a tags view model to a header text and a flexbox of tags. setViewModel, or setVariable
 * with id 20, stores the model, sets dirty bit 0x1 and schedules a rebind; invalidateAll sets 0x2
 * instead. executeBindings then reads the header text and tag list, shows the flexbox only when
 * the list is non-empty, and picks one of two header dimensions to match.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.flexbox.FlexboxLayout;
import com.obmevia.sightplanlib.model.tags.SPTag;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsViewModel;

import java.util.List;

import app.selection.BindingAdapters;

/**
 * Binding for the tags header, which displays the header text and the tags.
 */
public final class TagsHeaderBinding extends TagsBindingBase {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.header_text, 3);
    sViewsWithIds.put(R.id.tags_flexbox, 4);
  }

  public long mDirtyFlags;

  public TagsHeaderBinding(DataBindingComponent bindingComponent, View root, FlexboxLayout tagsLayout, AppCompatTextView headerText, ConstraintLayout container) {
    super(bindingComponent, root, tagsLayout, headerText, container);
  }

  @Override
  public final void setViewModel(TagsViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // This is the same id that setVariable accepts, so observers of property 20 see the new model.
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Snapshot and clear under the lock, so changes that arrive during the bind set fresh bits
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    TagsViewModel viewModel = this.viewModel;
    long viewModelFlags = dirtyFlags & 0x3L;
    List<SPTag> tagItems = null;
    boolean hasTags = false;
    String headerTextValue;
    float headerTextSize;
    if (viewModelFlags != 0L) {
      if (viewModel != null) {
        headerTextValue = viewModel.getHeaderText();
        tagItems = viewModel.getTagItems();
      } else {
        headerTextValue = null;
      }
      // A null list counts as size 0. For example, three tags give hasTags true, while a null
      // model or an empty list gives false.
      if ((tagItems != null ? tagItems.size() : 0) > 0) {
        hasTags = true;
      }
      if (viewModelFlags != 0L) {
        dirtyFlags |= hasTags ? 0x8L : 0x4L;
      }
      // getDimension yields pixels; with tags the header uses tags_header, and without them it
      // uses tags_header_2.
      headerTextSize = headerText.getResources().getDimension(hasTags ? R.dimen.tags_header : R.dimen.tags_header_2);
    } else {
      headerTextSize = 0.0f;
      headerTextValue = null;
    }
    // Views are written only when 0x1 or 0x2 was set; a rebind with neither bit leaves them as
    // they are.
    if ((dirtyFlags & 0x3L) != 0L) {
      BindingAdapters.setVisible(tagsLayout, hasTags);
      BindingAdapters.setTags(tagsLayout, tagItems);
      TextViewBindingAdapter.setText(headerText, headerTextValue);
      TextViewBindingAdapter.setTextSize(headerText, headerTextSize);
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet;
    if (20 == variableId) {
      setViewModel((TagsViewModel) variable);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
