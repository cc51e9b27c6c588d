/*
 * One callback type serves the four streams ImagePreviewFragment2 observes and picks its behaviour
 * by kind. Kind 0 loads image params into the pager and updates the title and counter. Kind 1
 * rebuilds the toolbar menu from a MenuState, kind 2 finishes the host activity, and any other
 * kind shows a short message. Each branch casts the incoming value to the type its stream carries.
 */
package app.mediapreview

import app.observable.EventState
import app.timetracking2.DispatchingListener
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.R

class PreviewObserver(
    private val fragment: ImagePreviewFragment2,
    private val kind: Int
) :
    Function1<Any?, Unit> {
    override fun invoke(fieldIdp: Any?) {
        when (kind) {
            0 -> {
                val showCyclic = fieldIdp as ImageParamsHolder
                // read before the items are replaced
                val cyclic = fragment.pageAdapter.cyclic
                fragment.pageAdapter.items = showCyclic.params
                fragment.pageAdapter.notifyDataSetChanged()
                // The pager jumps to startPosition only when cyclic was set beforehand;
                // onPageSelected is called directly so the counter matches the jump.
                if (cyclic) {
                    fragment.fragmentBinding.viewpager.currentItem =
                        fragment.startPosition
                    fragment.onPageSelected(fragment.fragmentBinding.viewpager.currentItem)
                }

                val nTitleResId =
                    if (fragment.pageAdapter.items.size > 1) {
                        R.string.multi_callback_handler_4
                    } else {
                        R.string.multi_callback_handler_3
                    }
                fragment.fragmentBinding.toolbarLayout.toolbar.setTitle(
                    fragment.requireContext().getString(nTitleResId)
                )
                // The counter is refreshed in every case, since the item count it shows may have
                // changed even without a jump.
                val stringOfInterest = fragment.formatPageLabel(
                    fragment.fragmentBinding.viewpager.currentItem
                )
                fragment.fragmentBinding.pageCounter.setText(stringOfInterest)
                Unit
            }
            1 -> {
                val showAudioMenu = fieldIdp as MenuState
                val toolbar = fragment.fragmentBinding.toolbarLayout.toolbar
                if (showAudioMenu.showMenu) {
                    val menu = toolbar.menu
                    // Clearing first keeps repeated MenuState emissions from stacking duplicate
                    // items.
                    menu.clear()
                    menu.add(
                        1,
                        1,
                        0,
                        showAudioMenu.firstItemTitle
                    ).setShowAsAction(0)
                    if (showAudioMenu.showSecondItem) {
                        menu.add(
                            1,
                            2,
                            0,
                            showAudioMenu.secondItemTitle
                        ).setShowAsAction(0)
                    }
                    // Clicks on item ids 1 and 2 go to DispatchingListener with code 12.
                    toolbar.setOnMenuItemClickListener(
                        DispatchingListener(fragment, 12)
                    )
                } else {
                    toolbar.menu.clear()
                }
                Unit
            }
            2 -> {
                val it = fieldIdp as EventState
                // The EventState value is not inspected: any emission on this stream finishes the
                // activity.
                fragment.requireActivity().finish()
                Unit
            }
            else -> {
                val it = fieldIdp as EventState
                // Every other kind, including 3 for the error stream, shows this message anchored
                // to the pager whatever the event holds.
                ContextColorResolver.make(
                    fragment.fragmentBinding.viewpager,
                    R.string.state_change_observer_make,
                    Snackbar.LENGTH_SHORT
                ).show()
                Unit
            }
        }
    }
}
