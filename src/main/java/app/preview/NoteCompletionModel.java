/*
 * Epoxy model that binds a documentation note, a dark-theme flag and a click listener onto a
 * TaskDetailNoteCompletionView. Bind pushes the model's values into the view, either all at once
 * or only those that differ from the previously bound model. equals and hashCode cover the same
 * three fields and drive Epoxy's diffing. reset restores the defaults, and the pre- and post-bind
 * hooks check that the model was not changed after being added to a controller.
 */
package app.preview;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailNoteCompletionView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailNoteCompletionViewModelBuilder;

import app.views.ClickActionListener;

import java.util.BitSet;

public final class NoteCompletionModel extends EpoxyModel<TaskDetailNoteCompletionView> implements GeneratedModel<TaskDetailNoteCompletionView>, TaskDetailNoteCompletionViewModelBuilder {
    /**
     * Starts as a new StringAttributeData(0), not null, and reset recreates it the same way.
     */
    public StringAttributeData documentationNote_StringAttributeData = new StringAttributeData(0);
    /**
     * Null until set and passed to the view as is, so an unset value reaches the view as null.
     */
    public Boolean isDarkThemed_Boolean = null;
    /**
     * Tracks which attributes were assigned; addTo checks bit 1, and reset clears every bit.
     */
    public final BitSet setFlags = new BitSet(3);
    public ClickActionListener noteClickListener_OnClickListener = null;

    /**
     * Sets the Epoxy id from a string plus extra parts through the superclass overload.
     */
    public final void assignId(String s, CharSequence... sequences) {
        super.id(s, sequences);
    }

    /**
     * Adds the model to the controller first, then throws IllegalStateException naming
     * setIsDarkThemed unless bit 1 of setFlags is set.
     */
    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!this.setFlags.get(1)) {
            throw new IllegalStateException("A value is required for setIsDarkThemed");
        }
    }

    /**
     * Layout Epoxy inflates for this model unless layout() chose another.
     */
    @Override // com.airbnb.epoxy.EpoxyModel
    public int getDefaultLayout() {
        return R.layout.note_completion_model;
    }

    /**
     * Full bind: sets all three attributes, resolving the note text against the view's own
     * context.
     */
    @Override // com.airbnb.epoxy.EpoxyModel
    public void bind(TaskDetailNoteCompletionView object) {
        TaskDetailNoteCompletionView taskDetailNoteCompletionView = object;
        taskDetailNoteCompletionView.setDocumentationNote(this.documentationNote_StringAttributeData.toString(taskDetailNoteCompletionView.getContext()));
        taskDetailNoteCompletionView.setIsDarkThemed(this.isDarkThemed_Boolean);
        taskDetailNoteCompletionView.setNoteClickListener(this.noteClickListener_OnClickListener);
    }

    /**
     * Diffing bind: when the previous model is another type, every attribute is set. Otherwise
     * each attribute is compared null-safely with the previous model's value, and its setter runs
     * only if the value changed. For example, if only isDarkThemed went from TRUE to FALSE, only
     * setIsDarkThemed is called.
     */
    @Override // com.airbnb.epoxy.EpoxyModel
    public void bind(TaskDetailNoteCompletionView object, EpoxyModel<?> previousModel) {
        TaskDetailNoteCompletionView objectToUse = object;
        if (!(previousModel instanceof NoteCompletionModel)) {
            objectToUse.setDocumentationNote(this.documentationNote_StringAttributeData.toString(objectToUse.getContext()));
            objectToUse.setIsDarkThemed(this.isDarkThemed_Boolean);
            objectToUse.setNoteClickListener(this.noteClickListener_OnClickListener);
            return;
        }

        NoteCompletionModel that = (NoteCompletionModel) previousModel;
        if (this.documentationNote_StringAttributeData != null ? !this.documentationNote_StringAttributeData.equals(that.documentationNote_StringAttributeData) : that.documentationNote_StringAttributeData != null) {
            objectToUse.setDocumentationNote(this.documentationNote_StringAttributeData.toString(objectToUse.getContext()));
        }

        Boolean  bool = this.isDarkThemed_Boolean;
        if (bool != null ? !bool.equals(that.isDarkThemed_Boolean) : that.isDarkThemed_Boolean != null) {
            objectToUse.setIsDarkThemed(this.isDarkThemed_Boolean);
        }

        ClickActionListener listener = this.noteClickListener_OnClickListener;

        if (listener != null ? !this.noteClickListener_OnClickListener.equals(that.noteClickListener_OnClickListener) : that.noteClickListener_OnClickListener != null) {
            objectToUse.setNoteClickListener(this.noteClickListener_OnClickListener);
        }

    }

    /**
     * Detaches the click listener so a recycled view no longer calls this model's listener.
     */
    @Override
    public void unbind(TaskDetailNoteCompletionView objectToUse) {
        objectToUse.setNoteClickListener(null);
    }


    /**
     * Equal when the superclass fields and all three attributes match, with null matching null.
     * setFlags is not compared, so two models with the same values but different set bits are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NoteCompletionModel)) return false;
        if (!super.equals(o)) return false;
        NoteCompletionModel that = (NoteCompletionModel) o;
        if ((noteClickListener_OnClickListener != null ? !noteClickListener_OnClickListener.equals(that.noteClickListener_OnClickListener) : that.noteClickListener_OnClickListener != null))
            return false;
        if ((isDarkThemed_Boolean != null ? !isDarkThemed_Boolean.equals(that.isDarkThemed_Boolean) : that.isDarkThemed_Boolean != null))
            return false;
        if ((documentationNote_StringAttributeData != null ? !documentationNote_StringAttributeData.equals(that.documentationNote_StringAttributeData) : that.documentationNote_StringAttributeData != null))
            return false;
        return true;
    }

    /**
     * Folds in the same three fields as equals, in the same order, with int overflow wrapping. For
     * example, two models differing only in isDarkThemed, TRUE (1231) versus FALSE (1237), differ
     * by 6 * 31 = 186, because that field is multiplied by 31 once more.
     */
    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        result = result + (noteClickListener_OnClickListener != null ? noteClickListener_OnClickListener.hashCode() : 0);
        result = 31 * result + (isDarkThemed_Boolean != null ? isDarkThemed_Boolean.hashCode() : 0);
        result = 31 * result + (documentationNote_StringAttributeData != null ? documentationNote_StringAttributeData.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TaskDetailNoteCompletionViewModel_{"
                + "noteClickListener_OnClickListener=" + noteClickListener_OnClickListener
                + ", isDarkThemed_Boolean=" + isDarkThemed_Boolean
                + ", documentationNote_StringAttributeData=" + documentationNote_StringAttributeData
                + "}" + super.toString();
    }

    /**
     * This and the following id, layout, show, hide and spanSizeOverride overloads delegate to the
     * superclass and return this, so calls can be chained.
     */
    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> id(CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> id(CharSequence charSequence, CharSequence[] otherCharSequences) {
        super.id(charSequence, otherCharSequences);
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> id(CharSequence charSequence, long l) {
        super.id(charSequence, l);
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> id(Number[] numbers) {
        super.id(numbers);
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> layout(int layout) {
        super.layout(layout);
        return this;
    }

    /**
     * Clears the set bits and restores every attribute to its initial value before the superclass
     * reset, matching a freshly constructed model.
     */
    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> reset() {
        this.setFlags.clear();
        this.noteClickListener_OnClickListener = null;

        this.isDarkThemed_Boolean = null;

        this.documentationNote_StringAttributeData = new StringAttributeData(0);

        super.reset();
        return this;
    }

    /**
     * Runs after bind and fails if the model's state changed while bind was running.
     */
    @Override
    public void handlePostBind(TaskDetailNoteCompletionView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before bind; the check compares against the state recorded when the model was added, so
     * mutating a model after addTo fails here.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, TaskDetailNoteCompletionView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> hide() {
        super.hide();
        return this;
    }

    @Override
    public EpoxyModel<TaskDetailNoteCompletionView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }


    /**
     * Always takes the whole row: with a grid of 3 spans it returns 3 for every position.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }
}
