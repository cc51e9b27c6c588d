/*
 * Drives one shared button binding through a fixed set of state holders, each of which styles the
 * same views in its own way. applyUpdate maps each ListUpdate subtype to one holder and passes it
 * to switchTo. switchTo undoes the outgoing holder's changes, applies the incoming one and records
 * it as currentState. The VisibleUpdate and CountUpdate cases also change the label directly, one
 * before and one after the switch, so that bind does not overwrite their extra styling. Any other
 * ListUpdate subtype leaves the current state in place.
 */
package accessbutton

import android.content.res.ColorStateList
import app.attachment.video.FieldLabelProvider
import app.databinding.BottomButtonBinding2
import app.task2.ActiveUpdate
import app.task2.CountUpdate
import app.task2.ErrorUpdate
import app.task2.HiddenUpdate
import app.task2.InProgressUpdate
import app.task2.ListUpdate
import app.task2.OffUpdate
import app.task2.ReadyUpdate
import app.task2.VisibleUpdate
import com.obmevia.sightplanmobile.R

/**
 * Swaps the access button among state [FieldLabelProvider]s.
 *
 * Each swap calls the current holder's `unbind()` then the new holder's `bind()`.
 */
class AccessStateController(binding: BottomButtonBinding2) {
    private val initialState = PlaceholderStateViewHolder(binding, 2)
    val emptyState = PlaceholderStateViewHolder(binding, 0)
    val loadingState = PlaceholderStateViewHolder(binding, 1)
    val errorState = AccessStateViewHolder(binding, 1)
    val offState = AccessStateViewHolder(binding, 0)
    val countState = AccessStateViewHolder(binding, 3)
    val hiddenState = EmptyStateViewHolder(binding)
    val activeState = WarningStateViewHolder(binding)
    val iconState = AccessStateViewHolder(binding,  2)

    var currentState: FieldLabelProvider = initialState

    /**
     * Unbind has to run first because all holders share one binding. If an old holder's restore
     * step ran after bind, for example re-showing the label or re-enabling the root, it would undo
     * the new state. Switching to the holder that is already current still runs its unbind and
     * then its bind again.
     */
    fun switchTo(next: FieldLabelProvider) {
        currentState.unbind()
        next.bind()
        currentState = next
    }

    fun applyUpdate(update: ListUpdate) {
        when (update) {
            is InProgressUpdate -> {
                switchTo(loadingState)
            }
            is ReadyUpdate -> {
                switchTo(emptyState)
            }
            is VisibleUpdate -> {
                // The icon is set before switchTo because iconState's bind does not touch the
                // label's compound drawables, so the icon survives the switch. An iconRes of 0
                // clears the drawable instead.
                val iconRes = update.iconRes
                val state = iconState
                (state.binding as BottomButtonBinding2).label
                    .setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                switchTo(state)
            }
            is HiddenUpdate -> {
                switchTo(hiddenState)
            }
            is ActiveUpdate -> {
                switchTo(activeState)
            }
            is ErrorUpdate -> {
                switchTo(errorState)
            }
            is OffUpdate -> {
                switchTo(offState)
            }
            is CountUpdate -> {
                // Switching first lets covertCount's text, color and cleared drawables override
                // what countState's bind leaves on the label.
                switchTo(countState)
                val count = update.count

                covertCount(
                    binding = countState.binding as BottomButtonBinding2,
                    startColor = countState.tintList,
                    count = count,
                    total = update.total
                )
            }
            else -> {
                // nothing
            }
        }
    }


    private fun covertCount(
        binding: BottomButtonBinding2,
        startColor: ColorStateList?,
        count: Int,
        total: Any?
    ){
        binding.label.setTextColor(startColor)
        val text = binding.root.context.getString(R.string.access_remaining_count_1_arg_n, count, total)
        binding.label.setText(text)
        binding.label.setCompoundDrawables(null, null, null, null)
    }
}
