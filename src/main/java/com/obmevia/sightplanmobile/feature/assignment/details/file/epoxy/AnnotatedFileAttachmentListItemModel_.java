/*
 * A list row model that holds one file attachment's display props and pushes them onto an
 * AnnotatedFileAttachmentListItem view. A controller calls addTo, then the view is bound and later
 * unbound. Every setter calls onMutation() before storing its value, and handlePreBind and
 * handlePostBind re-check the state around bind(), so props must not change once the model is
 * added. equals and hashCode cover the same props, so two models with equal props count as the
 * same content when the controller compares lists.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy;

import android.view.View;
import android.view.ViewGroup;
import app.assignment.files.FileListItem;
import app.buildinfo.SwipeAction;
import app.filetransfer.store.UploadStatus;
import app.remotefetch.ImageRequestBuilder;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import java.util.List;

/**
 * Model for an AnnotatedFileAttachmentListItem, in the shape Epoxy generates for a @ModelView: one
 * field per prop, chained setters that call onMutation() first, and bind() handing every prop to
 * the view.
 */
public class AnnotatedFileAttachmentListItemModel_ extends EpoxyModel<AnnotatedFileAttachmentListItem> implements GeneratedModel<AnnotatedFileAttachmentListItem>, AnnotatedFileAttachmentListItemModelBuilder {
  private ImageRequestBuilder attachmentParams_ImageRequestBuilder;

  private FileListItem backingFileListItem_FileListItem;

  private CharSequence fileName_CharSequence;

  private UploadStatus fileStatus_UploadStatus;

  private UploadStatus highlightedState_UploadStatus;

  /**
   * Set by either listener overload, and the later call replaces the earlier one; null means the
   * row gets no click handler.
   */
  private View.OnClickListener listener_OnClickListener = null;

  private List<SwipeAction> underswipeActions_List;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the model is registered with the controller before its current
    // state is recorded for the checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AnnotatedFileAttachmentListItem object, final int position) {
    // Fails if any prop changed after addTo, because the bound view would no longer match what the
    // controller diffed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AnnotatedFileAttachmentListItem object) {
    // The superclass bind runs first; then each field is handed over as is, nulls included, so a
    // recycled view gets every prop overwritten.
    super.bind(object);
    object.setAttachmentParams(attachmentParams_ImageRequestBuilder);
    object.setBackingFileListItem(backingFileListItem_FileListItem);
    object.setFileName(fileName_CharSequence);
    object.setFileStatus(fileStatus_UploadStatus);
    object.setHighlightedState(highlightedState_UploadStatus);
    object.setListener(listener_OnClickListener);
    object.setUnderswipeActions(underswipeActions_List);
  }

  @Override
  public void handlePostBind(final AnnotatedFileAttachmentListItem object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(AnnotatedFileAttachmentListItem object) {
    super.unbind(object);
    // Callback props are cleared so a recycled view holds no reference to an old listener.
    object.setListener(null);
  }

  public AnnotatedFileAttachmentListItemModel_ attachmentParams(ImageRequestBuilder attachmentParams) {
    // onMutation runs before the store, so changing a model that is already added is caught before
    // its state changes.
    onMutation();
    this.attachmentParams_ImageRequestBuilder = attachmentParams;
    return this;
  }

  public ImageRequestBuilder attachmentParams() {
    return attachmentParams_ImageRequestBuilder;
  }

  public AnnotatedFileAttachmentListItemModel_ backingFileListItem(FileListItem backingFileListItem) {
    onMutation();
    this.backingFileListItem_FileListItem = backingFileListItem;
    return this;
  }

  public FileListItem backingFileListItem() {
    return backingFileListItem_FileListItem;
  }

  public AnnotatedFileAttachmentListItemModel_ fileName(CharSequence fileName) {
    onMutation();
    this.fileName_CharSequence = fileName;
    return this;
  }

  public CharSequence fileName() {
    return fileName_CharSequence;
  }

  public AnnotatedFileAttachmentListItemModel_ fileStatus(UploadStatus fileStatus) {
    onMutation();
    this.fileStatus_UploadStatus = fileStatus;
    return this;
  }

  public AnnotatedFileAttachmentListItemModel_ highlightedState(UploadStatus highlightedState) {
    onMutation();
    this.highlightedState_UploadStatus = highlightedState;
    return this;
  }

  /**
   * The click reaches the listener with this model and the bound view.
   */
  public AnnotatedFileAttachmentListItemModel_ listener(
      final OnModelClickListener<AnnotatedFileAttachmentListItemModel_, AnnotatedFileAttachmentListItem> listener) {
    onMutation();
    // A null listener stays null rather than being wrapped, so equals and hashCode see no listener
    // and the view gets none.
    if (listener == null) {
      this.listener_OnClickListener = null;
    } else {
      // The wrapper is what lets the click reach the listener together with this model and the
      // bound view.
      this.listener_OnClickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  public AnnotatedFileAttachmentListItemModel_ listener(View.OnClickListener listener) {
    onMutation();
    // A plain listener is stored unwrapped, so it receives only the clicked view.
    this.listener_OnClickListener = listener;
    return this;
  }

  public AnnotatedFileAttachmentListItemModel_ underswipeActions(List<SwipeAction> underswipeActions) {
    onMutation();
    this.underswipeActions_List = underswipeActions;
    return this;
  }

  @Override
  public AnnotatedFileAttachmentListItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AnnotatedFileAttachmentListItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is inflated for the row unless a different layout is set on the model.
    return R.layout.annotated_file_attachment_list_item_model;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AnnotatedFileAttachmentListItemModel_)) {
      return false;
    }
    // The superclass check runs before any prop is compared, so models that differ there are
    // unequal whatever their props.
    if (!super.equals(o)) {
      return false;
    }
    AnnotatedFileAttachmentListItemModel_ that = (AnnotatedFileAttachmentListItemModel_) o;
    // A null prop equals only a null prop; otherwise the stored object's equals decides.
    if (attachmentParams_ImageRequestBuilder != null ? !attachmentParams_ImageRequestBuilder.equals(that.attachmentParams_ImageRequestBuilder) : that.attachmentParams_ImageRequestBuilder != null) {
      return false;
    }
    if (backingFileListItem_FileListItem != null ? !backingFileListItem_FileListItem.equals(that.backingFileListItem_FileListItem) : that.backingFileListItem_FileListItem != null) {
      return false;
    }
    if (fileName_CharSequence != null ? !fileName_CharSequence.equals(that.fileName_CharSequence) : that.fileName_CharSequence != null) {
      return false;
    }
    // Both statuses are compared by identity with != rather than equals, unlike the other props.
    if (fileStatus_UploadStatus != that.fileStatus_UploadStatus) {
      return false;
    }
    if (highlightedState_UploadStatus != that.highlightedState_UploadStatus) {
      return false;
    }
    // Listeners count only by presence, as in Epoxy's generated models.
    if ((listener_OnClickListener == null) != (that.listener_OnClickListener == null)) {
      return false;
    }
    return underswipeActions_List != null ? underswipeActions_List.equals(that.underswipeActions_List) : that.underswipeActions_List == null;
  }

  @Override
  public int hashCode() {
    // Starts from the superclass hash and folds in each prop as 31 * result + hash, with 0 for
    // null. For example, a result of 5 before the listener step becomes 31 * 5 + 1 = 156 when a
    // listener is set.
    int result = super.hashCode();
    result = 31 * result + (attachmentParams_ImageRequestBuilder != null ? attachmentParams_ImageRequestBuilder.hashCode() : 0);
    result = 31 * result + (backingFileListItem_FileListItem != null ? backingFileListItem_FileListItem.hashCode() : 0);
    result = 31 * result + (fileName_CharSequence != null ? fileName_CharSequence.hashCode() : 0);
    result = 31 * result + (fileStatus_UploadStatus != null ? fileStatus_UploadStatus.hashCode() : 0);
    result = 31 * result + (highlightedState_UploadStatus != null ? highlightedState_UploadStatus.hashCode() : 0);
    // Adds 1 or 0 rather than the listener's own hash, so the hash follows equals, which looks
    // only at whether a listener is present.
    result = 31 * result + (listener_OnClickListener != null ? 1 : 0);
    result = 31 * result + (underswipeActions_List != null ? underswipeActions_List.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the file name and file status are printed, followed by the superclass's string.
    return "AnnotatedFileAttachmentListItemModel_{"
        + "fileName_CharSequence=" + fileName_CharSequence
        + ", fileStatus_UploadStatus=" + fileStatus_UploadStatus
        + "}" + super.toString();
  }
}
