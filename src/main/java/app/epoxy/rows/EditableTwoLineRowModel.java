/*
 * Holds the data for a full-width EditableTwoLineMaterialRowWithoutImageView row: a project ID and
 * name, header and main text, a header color and a clickable flag. A caller fills the public
 * fields and marks the two required ones in assignedFlags before adding the model to an
 * EpoxyController. addTo rejects the model if either required bit is missing. A first bind copies
 * every field into the view, while a bind against a previous model of this class calls only the
 * setters whose values differ. equals, hashCode and toString cover the same six fields plus the
 * base model's state.
 */
package app.epoxy.rows;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.EditableTwoLineMaterialRowWithoutImageView;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.EditableTwoLineMaterialRowWithoutImageViewModelBuilder;

import java.util.BitSet;

public final class EditableTwoLineRowModel extends EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> implements GeneratedModel<EditableTwoLineMaterialRowWithoutImageView>, EditableTwoLineMaterialRowWithoutImageViewModelBuilder {
  // Bit 1 marks the project ID as set, bit 2 the project name
  public final BitSet assignedFlags = new BitSet(6);
  /**
   * Plain int with 0 as its starting value, so some color is always passed to the view. reset puts
   * it back to 0.
   */
  public int headerTextColor = 0;
  public String projectId;
  public String projectName;
  /**
   * Boxed so that null, meaning not given, stays distinct from false. The view receives null
   * as-is.
   */
  public Boolean isClickable = null;
  public StringAttributeData mainText = new StringAttributeData(0);
  public StringAttributeData headerText = new StringAttributeData(0);

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state at add time for the later pre- and post-bind checks.
    addWithDebugValidation(controller);
    // Bit 2 is checked before bit 1, so a model with neither bit set fails with the setProjectName
    // message. With only bit 2 set, it fails on the ID instead. Only the flags are read, so a
    // non-null projectName without its bit still throws.
    if (!assignedFlags.get(2)) {
      throw new IllegalStateException("A value is required for setProjectName");
    }
    if (!assignedFlags.get(1)) {
      throw new IllegalStateException("A value is required for setProjectID");
    }
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.editable_two_line_row_model;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> id(Number... keys) {
    super.id(keys);
    return this;
  }

  public void setTitleModelId() {
    // Fixed string ID shared by every instance that calls it, which keeps this row's identity
    // stable across rebuilds.
    super.id("title_model");
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> hide() {
    super.hide();
    return this;
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> reset() {
    // Clearing the bits means addTo rejects the model until both are marked again. Every field
    // returns to the same value as its initializer.
    assignedFlags.clear();
    headerTextColor = 0;
    projectId = null;
    projectName = null;
    isClickable = null;
    mainText = new StringAttributeData(0);
    headerText = new StringAttributeData(0);
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      EditableTwoLineMaterialRowWithoutImageView object, final int position) {
    // Throws if the model differs from what was recorded in addTo, for example a field assigned
    // after the controller built its list.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
        + "controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EditableTwoLineMaterialRowWithoutImageView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position
    );
  }

  @Override
  public void unbind(EditableTwoLineMaterialRowWithoutImageView object) {
  }

  @Override
  public void bind(final EditableTwoLineMaterialRowWithoutImageView object) {
    bindViews(object);
  }

  @Override
  public void bind(final EditableTwoLineMaterialRowWithoutImageView object, EpoxyModel previousModel) {
    // A null or different-class previous model gives no basis for diffing, so every setter runs.
    if ((!(previousModel instanceof EditableTwoLineRowModel))) {
      bindViews(object);
      return;
    }
    EditableTwoLineRowModel that = (EditableTwoLineRowModel) previousModel;
    if ((projectName != null ? !projectName.equals(that.projectName) : that.projectName != null)) {
      object.setProjectName(projectName);
    }
    // Primitive, so compared with != instead of equals.
    if ((headerTextColor != that.headerTextColor)) {
      object.setHeaderTextColor(headerTextColor);
    }
    if ((isClickable != null ? !isClickable.equals(that.isClickable) : that.isClickable != null)) {
      object.setIsClickable(isClickable);
    }
    if ((projectId != null ? !projectId.equals(that.projectId) : that.projectId != null)) {
      object.setProjectID(projectId);
    }
    if ((mainText != null ? !mainText.equals(that.mainText) : that.mainText != null)) {
      // StringAttributeData may hold a string resource as well as literal text, so it is resolved
      // against the view's context each time it changes.
      object.setMainText(mainText.toString(object.getContext()));
    }
    if ((headerText != null ? !headerText.equals(that.headerText) : that.headerText != null)) {
      object.setHeaderText(headerText.toString(object.getContext()));
    }
  }

  /**
   * Sets all six view properties in the same order as the diffing bind. mainText and headerText
   * must be non-null here, and the initializers and reset keep them so.
   */
  public void bindViews(final EditableTwoLineMaterialRowWithoutImageView object) {
    object.setProjectName(projectName);
    object.setHeaderTextColor(headerTextColor);
    object.setIsClickable(isClickable);
    object.setProjectID(projectId);
    object.setMainText(mainText.toString(object.getContext()));
    object.setHeaderText(headerText.toString(object.getContext()));
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the full row; with totalSpanCount 2 this returns 2.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EditableTwoLineRowModel)) return false;
    if (!super.equals(o)) return false;
    EditableTwoLineRowModel that = (EditableTwoLineRowModel) o;
    // Compares the same six fields the diffing bind checks, so two models equal here never produce
    // a setter call there.
    if (headerTextColor != that.headerTextColor) return false;
    if ((projectId != null ? !projectId.equals(that.projectId) : that.projectId != null)) return false;
    if ((projectName != null ? !projectName.equals(that.projectName) : that.projectName != null)) return false;
    if ((isClickable != null ? !isClickable.equals(that.isClickable) : that.isClickable != null)) return false;
    if ((mainText != null ? !mainText.equals(that.mainText) : that.mainText != null)) return false;
    if ((headerText != null ? !headerText.equals(that.headerText) : that.headerText != null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 is 31 to the fifth power
    result = 28629151 * result + headerTextColor;
    // Each further field is folded in with factor 31, and int overflow simply wraps. With
    // projectId null, this step adds 0.
    result = 31 * result + (projectId != null ? projectId.hashCode() : 0);
    result = 31 * result + (projectName != null ? projectName.hashCode() : 0);
    result = 31 * result + (isClickable != null ? isClickable.hashCode() : 0);
    result = 31 * result + (mainText != null ? mainText.hashCode() : 0);
    result = 31 * result + (headerText != null ? headerText.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Class label, then each field with its type suffix, followed by the base model's own string.
    return "EditableTwoLineMaterialRowWithoutImageViewModel_{"
        + "headerTextColor_Int=" + headerTextColor
        + ", projectID_String=" + projectId
        + ", projectName_String=" + projectName
        + ", isClickable_Boolean=" + isClickable
        + ", mainText_StringAttributeData=" + mainText
        + ", headerText_StringAttributeData=" + headerText
        + "}"
        + super.toString();
  }

  @Override
  public EpoxyModel<EditableTwoLineMaterialRowWithoutImageView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // A callback set here is used by Epoxy in place of getSpanSize.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }
}
