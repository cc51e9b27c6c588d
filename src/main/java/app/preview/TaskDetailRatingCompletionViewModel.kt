/*
 * An Epoxy model carries rating, cost, score, note, theme and image pager data into a
 * TaskDetailRatingCompletionView. A full bind pushes every field to the view. A diff bind against
 * the previously bound model pushes only the fields whose values differ by equals. After either
 * bind, handlePostBind reloads the pager adapter from the view. equals and hashCode cover every
 * field plus the base model, and the pre-bind and post-bind checks use that state to detect
 * changes made after the model was added.
 */
package app.preview

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailRatingCompletionView
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailRatingCompletionViewModelBuilder
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData

/**
 * The viewPagerData casts to List<ImagePagerAdapterData> are not checked per element, so a list
 * holding other types fails only when the view reads it.
 */
@Suppress("UNCHECKED_CAST")
class TaskDetailRatingCompletionViewModel : EpoxyModel<TaskDetailRatingCompletionView>(), GeneratedModel<TaskDetailRatingCompletionView>, TaskDetailRatingCompletionViewModelBuilder {
    var shouldBeDarkThemed: Boolean = false

    /**
     * Compared with list equality, so a new list with equal elements does not trigger
     * setViewPagerData in a diff bind.
     */
    var viewPagerData: MutableList<Any>? = null

    var viewPagerMediaPreviewData: ImagePagerAdapterPreviewData? = null

    var viewPagerNotePreviewData: ImagePagerAdapterPreviewData? = null

    var ratingButton: SelectionChoice? = null

    var ratingNote: String? = null

    /**
     * Listeners take part in equals, and plain lambdas compare by identity, so a fresh listener
     * instance on every build marks the model as changed.
     */
    var ratingClickListener: View.OnClickListener? = null

    var costClickListener: View.OnClickListener? = null

    var score: Int? = null

    var cost: Int? = null

    /**
     * Throws if any field was modified after addTo recorded the model's state, which catches
     * mutation between adding and binding.
     */
    override fun handlePreBind(
        viewHolder: EpoxyViewHolder,
        view: TaskDetailRatingCompletionView,
        position: Int
    ) {
        validateStateHasNotChangedSinceAdded(
            "The model was changed between being added to the controller and being bound.", position
        )
    }

    override fun handlePostBind(view: TaskDetailRatingCompletionView, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
        // This runs after bind(), so view.photos already holds this model's list. The adapter
        // is reloaded on every bind, including partial binds that skip the pager field.
        val adapter = view.imagePagerAdapter
        adapter.items = view.photos
        adapter.notifyDataSetChanged()
        view.updateUnderlineVisibility()
    }

    /**
     * Sets all ten fields unconditionally; used on first bind and whenever the previous model is
     * of another class.
     */
    override fun bind(view: TaskDetailRatingCompletionView) {
        view.setRatingButton(ratingButton)
        view.setRatingClickListener(ratingClickListener)
        view.setCostClickListener(costClickListener)
        view.setRatingNote(ratingNote)
        view.setCost(cost)
        view.setShouldBeDarkThemed(shouldBeDarkThemed)
        view.setViewPagerData(viewPagerData as List<ImagePagerAdapterData>?)
        view.setViewPagerMediaPreviewData(viewPagerMediaPreviewData)
        view.setViewPagerNotePreviewData(viewPagerNotePreviewData)
        view.setScore(score)
    }

    /**
     * epoxyModel is the model previously bound to this view. For example, if only score changed
     * from 3 to 4, only setScore runs, yet handlePostBind still reloads the pager adapter.
     */
    override fun bind(view: TaskDetailRatingCompletionView, epoxyModel: EpoxyModel<*>) {
        if (epoxyModel !is TaskDetailRatingCompletionViewModel) {
            bind(view)
            return
        }
        // Each check uses equals through !=, so null against null counts as unchanged and skips
        // the setter.
        if (ratingButton != epoxyModel.ratingButton) {
            view.setRatingButton(ratingButton)
        }
        if (ratingClickListener != epoxyModel.ratingClickListener) {
            view.setRatingClickListener(ratingClickListener)
        }
        if (costClickListener != epoxyModel.costClickListener) {
            view.setCostClickListener(costClickListener)
        }
        if (ratingNote != epoxyModel.ratingNote) {
            view.setRatingNote(ratingNote)
        }
        if (cost != epoxyModel.cost) {
            view.setCost(cost)
        }
        if (shouldBeDarkThemed != epoxyModel.shouldBeDarkThemed) {
            view.setShouldBeDarkThemed(shouldBeDarkThemed)
        }
        if (viewPagerData != epoxyModel.viewPagerData) {
            view.setViewPagerData(viewPagerData as List<ImagePagerAdapterData>?)
        }
        if (viewPagerMediaPreviewData != epoxyModel.viewPagerMediaPreviewData) {
            view.setViewPagerMediaPreviewData(viewPagerMediaPreviewData)
        }
        if (viewPagerNotePreviewData != epoxyModel.viewPagerNotePreviewData) {
            view.setViewPagerNotePreviewData(viewPagerNotePreviewData)
        }
        if (score != epoxyModel.score) {
            view.setScore(score)
        }
    }

    /**
     * Nothing is cleared here, so the view keeps its listeners and data until the next bind
     * replaces them.
     */
    override fun unbind(view: TaskDetailRatingCompletionView) {
    }

    override fun show(): EpoxyModel<TaskDetailRatingCompletionView> {
        super.show()
        return this
    }

    override fun show(show: Boolean): EpoxyModel<TaskDetailRatingCompletionView> {
        super.show(show)
        return this
    }

    override fun hide(): EpoxyModel<TaskDetailRatingCompletionView> {
        super.hide()
        return this
    }

    /**
     * Restores each field to its declared default before the base reset, so a recycled model
     * starts empty.
     */
    override fun reset(): EpoxyModel<TaskDetailRatingCompletionView> {
        this.viewPagerData = null
        this.ratingButton = null
        this.ratingNote = null
        this.ratingClickListener = null
        this.costClickListener = null
        this.viewPagerNotePreviewData = null
        this.score = null
        this.cost = null
        this.viewPagerMediaPreviewData = null
        this.shouldBeDarkThemed = false
        super.reset()
        return this
    }

    public override fun getDefaultLayout(): Int {
        return R.layout.task_detail_rating_completion_view_model
    }

    /**
     * Always fills the whole row; in a 2-column grid this returns 2.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    /**
     * These id and layout overloads only delegate and return this, keeping builder-style call
     * chains typed as this model's EpoxyModel.
     */
    override fun id(number: Long): EpoxyModel<TaskDetailRatingCompletionView> {
        super.id(number)
        return this
    }

    override fun id(number: Long, number2: Long): EpoxyModel<TaskDetailRatingCompletionView> {
        super.id(number, number2)
        return this
    }

    override fun id(charSequence: CharSequence?): EpoxyModel<TaskDetailRatingCompletionView> {
        super.id(charSequence)
        return this
    }

    override fun id(vararg numbers: Number?): EpoxyModel<TaskDetailRatingCompletionView> {
        super.id(*numbers)
        return this
    }

    override fun id(charSequence: CharSequence?, number: Long): EpoxyModel<TaskDetailRatingCompletionView> {
        super.id(charSequence, number)
        return this
    }

    override fun id(
        charSequence: CharSequence?,
        vararg otherKeys: CharSequence?
    ): EpoxyModel<TaskDetailRatingCompletionView> {
        super.id(charSequence, *otherKeys)
        return this
    }

    /**
     * Forwards a String id plus extra keys to the base id method but returns nothing, so it cannot
     * be chained.
     */
    fun assignId(id: String, vararg otherIds: CharSequence) {
        super.id(id, *otherIds)
    }

    override fun layout(layoutRes: Int): EpoxyModel<TaskDetailRatingCompletionView> {
        super.layout(layoutRes)
        return this
    }

    override fun spanSizeOverride(
        spanSizeOverrideCallback: EpoxyModel.SpanSizeOverrideCallback?
    ): EpoxyModel<TaskDetailRatingCompletionView> {
        super.spanSizeOverride(spanSizeOverrideCallback)
        return this
    }

    /**
     * After adding, the model's state is recorded so the bind-time validation checks can detect
     * later modification.
     */
    override fun addTo(epoxyController: EpoxyController) {
        super.addTo(epoxyController)
        addWithDebugValidation(epoxyController)
    }

    /**
     * The base comparison runs first, then each field; all ten fields must match for two models to
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TaskDetailRatingCompletionViewModel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        if (this.viewPagerData != other.viewPagerData) {
            return false
        }
        if (this.ratingButton != other.ratingButton) {
            return false
        }
        if (this.ratingNote != other.ratingNote) {
            return false
        }
        if (this.ratingClickListener != other.ratingClickListener) {
            return false
        }
        if (this.costClickListener != other.costClickListener) {
            return false
        }
        if (this.viewPagerNotePreviewData != other.viewPagerNotePreviewData) {
            return false
        }
        if (this.score != other.score) {
            return false
        }
        if (this.cost != other.cost) {
            return false
        }
        if (this.viewPagerMediaPreviewData != other.viewPagerMediaPreviewData) {
            return false
        }
        return this.shouldBeDarkThemed == other.shouldBeDarkThemed
    }

    /**
     * Each null field adds 0 before the multiply by 31, and the theme flag adds 1 or 0 at the end;
     * with every field null and the flag false the result is super.hashCode() × 28629151 × 31^9
     * with Int overflow wrapping.
     */
    override fun hashCode(): Int {
        var result = super.hashCode() * 28629151
        result = (result + (this.viewPagerData?.hashCode() ?: 0)) * 31
        result = (result + (this.ratingButton?.hashCode() ?: 0)) * 31
        result = (result + (this.ratingNote?.hashCode() ?: 0)) * 31
        result = (result + (this.ratingClickListener?.hashCode() ?: 0)) * 31
        result = (result + (this.costClickListener?.hashCode() ?: 0)) * 31
        result = (result + (this.viewPagerNotePreviewData?.hashCode() ?: 0)) * 31
        result = (result + (this.score?.hashCode() ?: 0)) * 31
        result = (result + (this.cost?.hashCode() ?: 0)) * 31
        result = (result + (this.viewPagerMediaPreviewData?.hashCode() ?: 0)) * 31
        return result + if (this.shouldBeDarkThemed) 1 else 0
    }

    /**
     * Labels name each field with a type suffix, and the base model's own text is appended after
     * the closing brace.
     */
    override fun toString(): String {
        return "TaskDetailRatingCompletionViewModel_{viewPagerData_List=" + this.viewPagerData + ", ratingButton_SelectionChoice=" + this.ratingButton + ", ratingNote_CharSequence=" + this.ratingNote + ", ratingClickListener_OnClickListener=" + this.ratingClickListener + ", costClickListener_OnClickListener=" + this.costClickListener + ", viewPagerNotePreviewData_ImagePagerAdapterPreviewData=" + this.viewPagerNotePreviewData + ", score_Integer=" + this.score + ", cost_Integer=" + this.cost + ", viewPagerMediaPreviewData_ImagePagerAdapterPreviewData=" + this.viewPagerMediaPreviewData + ", shouldBeDarkThemed_Boolean=" + this.shouldBeDarkThemed + "}" + super.toString()
    }
}
