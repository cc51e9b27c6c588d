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
 * Epoxy model for the rating-completion view. Two instances are equal only when every property
 * below and the base model state match, so any difference triggers a rebind.
 */
@Suppress("UNCHECKED_CAST")
class TaskDetailRatingCompletionViewModel : EpoxyModel<TaskDetailRatingCompletionView>(), GeneratedModel<TaskDetailRatingCompletionView>, TaskDetailRatingCompletionViewModelBuilder {
    var shouldBeDarkThemed: Boolean = false

    var viewPagerData: MutableList<Any>? = null

    var viewPagerMediaPreviewData: ImagePagerAdapterPreviewData? = null

    var viewPagerNotePreviewData: ImagePagerAdapterPreviewData? = null

    var ratingButton: SelectionChoice? = null

    var ratingNote: String? = null

    var ratingClickListener: View.OnClickListener? = null

    var costClickListener: View.OnClickListener? = null

    var score: Int? = null

    var cost: Int? = null

    override fun handlePreBind(
        viewHolder: EpoxyViewHolder,
        t: TaskDetailRatingCompletionView,
        i: Int
    ) {
        // Epoxy records the model's hash when it is added. A setter call after that point fails
        // this check instead of silently showing stale data.
        validateStateHasNotChangedSinceAdded(
            "The model was changed between being added to the controller and being bound.", i
        )
    }

    override fun handlePostBind(t: TaskDetailRatingCompletionView, i: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i)
        // This runs after bind(), so t.photos already holds this model's list. The adapter
        // is reloaded on every bind, including partial binds that skip the pager field.
        val adapter = t.imagePagerAdapter
        adapter.items = t.photos
        adapter.notifyDataSetChanged()
        t.updateUnderlineVisibility()
    }

    override fun bind(t: TaskDetailRatingCompletionView) {
        t.setRatingButton(ratingButton)
        t.setRatingClickListener(ratingClickListener)
        t.setCostClickListener(costClickListener)
        t.setRatingNote(ratingNote)
        t.setCost(cost)
        t.setShouldBeDarkThemed(shouldBeDarkThemed)
        t.setViewPagerData(viewPagerData as List<ImagePagerAdapterData>?)
        t.setViewPagerMediaPreviewData(viewPagerMediaPreviewData)
        t.setViewPagerNotePreviewData(viewPagerNotePreviewData)
        t.setScore(score)
    }

    /**
     * Partial rebind that pushes to the view only the properties that differ from the previously
     * bound model. A previous model of another type gets a full bind, since none of its values can
     * be reused.
     */
    override fun bind(t: TaskDetailRatingCompletionView, epoxyModel: EpoxyModel<*>) {
        if (epoxyModel !is TaskDetailRatingCompletionViewModel) {
            bind(t)
            return
        }
        if (ratingButton != epoxyModel.ratingButton) {
            t.setRatingButton(ratingButton)
        }
        // Listeners compare by equals. A listener instance created anew on each build, without its
        // own equals, counts as changed and is reassigned.
        if (ratingClickListener != epoxyModel.ratingClickListener) {
            t.setRatingClickListener(ratingClickListener)
        }
        if (costClickListener != epoxyModel.costClickListener) {
            t.setCostClickListener(costClickListener)
        }
        if (ratingNote != epoxyModel.ratingNote) {
            t.setRatingNote(ratingNote)
        }
        if (cost != epoxyModel.cost) {
            t.setCost(cost)
        }
        if (shouldBeDarkThemed != epoxyModel.shouldBeDarkThemed) {
            t.setShouldBeDarkThemed(shouldBeDarkThemed)
        }
        if (viewPagerData != epoxyModel.viewPagerData) {
            t.setViewPagerData(viewPagerData as List<ImagePagerAdapterData>?)
        }
        if (viewPagerMediaPreviewData != epoxyModel.viewPagerMediaPreviewData) {
            t.setViewPagerMediaPreviewData(viewPagerMediaPreviewData)
        }
        if (viewPagerNotePreviewData != epoxyModel.viewPagerNotePreviewData) {
            t.setViewPagerNotePreviewData(viewPagerNotePreviewData)
        }
        if (score != epoxyModel.score) {
            t.setScore(score)
        }
    }

    override fun unbind(t: TaskDetailRatingCompletionView) {
    }

    override fun show(): EpoxyModel<TaskDetailRatingCompletionView> {
        super.show()
        return this
    }

    override fun show(z: Boolean): EpoxyModel<TaskDetailRatingCompletionView> {
        super.show(z)
        return this
    }

    override fun hide(): EpoxyModel<TaskDetailRatingCompletionView> {
        super.hide()
        return this
    }

    /**
     * Restores the initial values, and shouldBeDarkThemed returns to false to match its
     * declaration.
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
     * Epoxy passes the total span count first, so returning it makes this item fill a whole row in
     * a grid.
     */
    override fun getSpanSize(i: Int, i2: Int, i3: Int): Int {
        return i
    }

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
        vararg strArr: CharSequence?
    ): EpoxyModel<TaskDetailRatingCompletionView> {
        super.id(charSequence, *strArr)
        return this
    }

    /**
     * Unlike the id overloads, this returns nothing and cannot be chained.
     */
    fun assignId(id: String, vararg otherIds: CharSequence) {
        super.id(id, *otherIds)
    }

    override fun layout(i: Int): EpoxyModel<TaskDetailRatingCompletionView> {
        super.layout(i)
        return this
    }

    override fun spanSizeOverride(
        spanSizeOverrideCallback: EpoxyModel.SpanSizeOverrideCallback?
    ): EpoxyModel<TaskDetailRatingCompletionView> {
        super.spanSizeOverride(spanSizeOverrideCallback)
        return this
    }

    override fun addTo(epoxyController: EpoxyController) {
        super.addTo(epoxyController)
        // Stores the hash that the later validateStateHasNotChangedSinceAdded calls compare
        // against.
        addWithDebugValidation(epoxyController)
    }

    /**
     * The compared fields must stay in step with hashCode. A property added to one and not the
     * other breaks Epoxy's diffing.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is TaskDetailRatingCompletionViewModel) {
            return false
        }
        if (!super.equals(obj)) {
            return false
        }
        if (this.viewPagerData != obj.viewPagerData) {
            return false
        }
        if (this.ratingButton != obj.ratingButton) {
            return false
        }
        if (this.ratingNote != obj.ratingNote) {
            return false
        }
        if (this.ratingClickListener != obj.ratingClickListener) {
            return false
        }
        if (this.costClickListener != obj.costClickListener) {
            return false
        }
        if (this.viewPagerNotePreviewData != obj.viewPagerNotePreviewData) {
            return false
        }
        if (this.score != obj.score) {
            return false
        }
        if (this.cost != obj.cost) {
            return false
        }
        if (this.viewPagerMediaPreviewData != obj.viewPagerMediaPreviewData) {
            return false
        }
        return this.shouldBeDarkThemed == obj.shouldBeDarkThemed
    }

    override fun hashCode(): Int {
        // Int arithmetic wraps silently on overflow, which is harmless for a hash.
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

    override fun toString(): String {
        return "TaskDetailRatingCompletionViewModel_{viewPagerData_List=" + this.viewPagerData + ", ratingButton_SelectionChoice=" + this.ratingButton + ", ratingNote_CharSequence=" + this.ratingNote + ", ratingClickListener_OnClickListener=" + this.ratingClickListener + ", costClickListener_OnClickListener=" + this.costClickListener + ", viewPagerNotePreviewData_ImagePagerAdapterPreviewData=" + this.viewPagerNotePreviewData + ", score_Integer=" + this.score + ", cost_Integer=" + this.cost + ", viewPagerMediaPreviewData_ImagePagerAdapterPreviewData=" + this.viewPagerMediaPreviewData + ", shouldBeDarkThemed_Boolean=" + this.shouldBeDarkThemed + "}" + super.toString()
    }
}
