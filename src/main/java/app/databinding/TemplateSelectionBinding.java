/*
 * Binds a project template UI model to a list item: the template's name goes into descriptionText,
 * and its selected flag goes into the radio button. setTemplate, or setVariable with id 5, stores
 * the model, sets dirty bit 0x1, notifies property 5 and schedules a rebind; invalidateAll sets
 * 0x2. executeBindings snapshots and clears those bits, reads the model with a null check at each
 * level, and writes both views when either bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obmevia.sightplanlib.model.project.ProjectTemplate;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectTemplateUIModel;

public final class TemplateSelectionBinding extends TemplateItemBindingBase {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Ids for further views in slots 3 to 8; executeBindings does not write to them.
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.divider_2, 4);
    sViewsWithIds.put(R.id.show_more, 5);
    sViewsWithIds.put(R.id.header_text, 6);
    sViewsWithIds.put(R.id.tags_flexbox, 7);
    sViewsWithIds.put(R.id.divider_3, 8);
  }

  public long mDirtyFlags;

  public TemplateSelectionBinding(DataBindingComponent bindingComponent, View root, AppCompatTextView nameText, AppCompatTextView descriptionText, FetchingDraweeView thumbnail, AppCompatRadioButton selectRadio) {
    super(bindingComponent, root, nameText, descriptionText, thumbnail, selectRadio);
  }

  @Override
  public final void setTemplate(ProjectTemplateUIModel template) {
    this.template = template;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taken and cleared together under the lock, so a setTemplate that arrives during the bind
      // is kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ProjectTemplateUIModel projectTemplateUIModelTemplate = template;
    long templateFlags = dirtyFlags & 0x3L;
    String projectTemplateUIModelProjectTemplateName = null;
    boolean booleanIsSelected;

    if (templateFlags != 0) {
      ProjectTemplate projectTemplateUIModelTemplateProjectTemplate;
      Boolean selected;
      // A null template leaves both the project template and the selected flag null.
      if (projectTemplateUIModelTemplate != null) {
        // read projectTemplateUIModel.template::projectTemplate
        projectTemplateUIModelTemplateProjectTemplate = projectTemplateUIModelTemplate.getProjectTemplate();
        // read projectTemplateUIModel.template::isSelected
        selected = projectTemplateUIModelTemplate.isSelected();
      } else {
        projectTemplateUIModelTemplateProjectTemplate = null;
        selected = null;
      }

      // The name stays null when the model has no project template, and descriptionText is then
      // set to null.
      if (projectTemplateUIModelTemplateProjectTemplate != null) {
        // read projectTemplateUIModel.template.projectTemplate::name
        projectTemplateUIModelProjectTemplateName = projectTemplateUIModelTemplateProjectTemplate.getName();
      }
      // safeUnbox turns a null Boolean into false, so a missing flag leaves the radio unchecked.
      booleanIsSelected = ViewDataBinding.safeUnbox(selected);
    } else {
      booleanIsSelected = false;
    }
    // Example: a selected template named Roof gives descriptionText Roof and a checked radio,
    // while a rebind with neither bit set writes nothing.
    if (templateFlags != 0) {
      TextViewBindingAdapter.setText(this.descriptionText, projectTemplateUIModelProjectTemplateName);
      CompoundButtonBindingAdapter.setChecked(this.selectRadio, booleanIsSelected);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet;
    if (5 == variableId) {
      setTemplate((ProjectTemplateUIModel) variable);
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
