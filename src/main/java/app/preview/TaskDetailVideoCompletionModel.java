/*
 * Describes one full-width Epoxy row that shows a completed task's video on a
 * TaskDetailVideoCompletionView. The attachment comes either as an SPAttachment or as a Pair, and
 * a two-bit set records which form was supplied so that binding forwards only that one. When Epoxy
 * passes the previous model, the view is updated only if the chosen form or its value differs.
 * Unbinding cancels any snapshot callback the view still holds.
 */
package app.preview;

import android.util.Pair;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailVideoCompletionView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailVideoCompletionViewModelBuilder;

import java.util.BitSet;

public final class TaskDetailVideoCompletionModel extends EpoxyModel<TaskDetailVideoCompletionView> implements GeneratedModel<TaskDetailVideoCompletionView>, TaskDetailVideoCompletionViewModelBuilder {
  /**
   * Bit 0 marks the SPAttachment form and bit 1 the Pair form; bind tests bit 0 first, so it wins
   * if both are set.
   */
  public final BitSet __what_changed__ = new BitSet(2);
  public SPAttachment videoAttachment_SPAttachment = null;
  /**
   * Also the value bound when neither bit is set, so a fresh model passes null to the view.
   */
  public Pair videoAttachment_Pair = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model with Epoxy's debug validation, which records its state so the later pre- and
    // post-bind checks can detect changes.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      TaskDetailVideoCompletionView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(TaskDetailVideoCompletionView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.view_task_detail_video_completion;
  }

  @Override
  public void bind(TaskDetailVideoCompletionView object) {
    applyVideoAttachment(object);
  }

  public void applyVideoAttachment(TaskDetailVideoCompletionView object) {
    // Example: with only bit 1 set the view receives the Pair; with no bits set it still receives
    // the Pair, which is then null.
    if (__what_changed__.get(0)) {
      object.setVideoAttachment(videoAttachment_SPAttachment);
    } else if (__what_changed__.get(1)) {
      object.setVideoAttachment(videoAttachment_Pair);
    } else {
    object.setVideoAttachment(videoAttachment_Pair);
    }
  }

  @Override
  public void bind(TaskDetailVideoCompletionView object, EpoxyModel previousModel) {
    // Without a previous model of this type there is nothing to diff against, so the full bind
    // runs.
    if (!(previousModel instanceof TaskDetailVideoCompletionModel)) {
      applyVideoAttachment(object);
      return;
    }
    TaskDetailVideoCompletionModel that = (TaskDetailVideoCompletionModel) previousModel;
    if (__what_changed__.get(0)) {
      // Rebinds when the previous model used the other form or held a different SPAttachment; null
      // on both sides counts as equal.
      if (!that.__what_changed__.get(0)
          || ( (videoAttachment_SPAttachment != null ? !videoAttachment_SPAttachment.equals(that.videoAttachment_SPAttachment) : that.videoAttachment_SPAttachment != null)
          )
      ) {
        object.setVideoAttachment(videoAttachment_SPAttachment);
      }
    } else if (__what_changed__.get(1)) {
      if (!that.__what_changed__.get(1)
          || ( (videoAttachment_Pair != null ? !videoAttachment_Pair.equals(that.videoAttachment_Pair) : that.videoAttachment_Pair != null)
          )
      ) {
        object.setVideoAttachment(videoAttachment_Pair);
      }
    } else if (that.__what_changed__.get(0) || that.__what_changed__.get(1)) {
        object.setVideoAttachment(videoAttachment_Pair);
    }
  }

  @Override
  public void unbind(TaskDetailVideoCompletionView object) {
    // Stops any snapshot load still pending for this view and clears the reference, so a recycled
    // view does not keep the old callback.
    VideoSnapshotLoader pendingCallback = object.attachmentCallback;
    if (pendingCallback != null) {
      pendingCallback.cancelCallback();
      object.attachmentCallback = null;
    }
  }

  @Override
  public TaskDetailVideoCompletionModel reset() {
    // Clearing the bits matters as much as the fields: a stale bit would make bind pick the wrong
    // form.
    __what_changed__.clear();
    videoAttachment_SPAttachment = null;
    videoAttachment_Pair = null;
    super.reset();
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel hide() {
    super.hide();
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel show() {
    super.show();
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public  TaskDetailVideoCompletionModel spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TaskDetailVideoCompletionModel id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Same id as id(key, otherKeys) but without returning the model.
   */
  public void assignId(String key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
  }

  @Override
  public  TaskDetailVideoCompletionModel layout(
      int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans every column, so in a grid the row takes the full width.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TaskDetailVideoCompletionModel)) {
      return false;
    }
    // The base model's own equality must hold before the two attachment fields are compared
    // null-safely.
    if (!super.equals(o)) {
      return false;
    }
    TaskDetailVideoCompletionModel that = (TaskDetailVideoCompletionModel) o;
    if ((videoAttachment_SPAttachment != null ? !videoAttachment_SPAttachment.equals(that.videoAttachment_SPAttachment) : that.videoAttachment_SPAttachment != null)) {
      return false;
    }
    if ((videoAttachment_Pair != null ? !videoAttachment_Pair.equals(that.videoAttachment_Pair) : that.videoAttachment_Pair != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 31^4
    int result = super.hashCode() * 923521;
    // Each field folds in with factor 31, null counting as 0, matching the fields that equals
    // compares.
    result = 31 * result + (videoAttachment_SPAttachment != null ? videoAttachment_SPAttachment.hashCode() : 0);
    result = 31 * result + (videoAttachment_Pair != null ? videoAttachment_Pair.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TaskDetailVideoCompletionViewModel_{"
        + "videoAttachment_SPAttachment=" + videoAttachment_SPAttachment
        + ", videoAttachment_Pair=" + videoAttachment_Pair
        + "}"
        + super.toString();
  }
}
