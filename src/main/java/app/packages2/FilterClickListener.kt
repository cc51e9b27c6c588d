/*
 * Dispatches a view click to one of many screen-specific handlers, chosen by the integer type
 * given at construction, with target as the object that handler acts on. Each branch casts target
 * to the one type it expects, so a caller must pair each type with a matching target or the click
 * throws ClassCastException. Most branches forward to a static handler or close the hosting
 * activity. A few do their own work, such as saving a package description, building a prior
 * selection or asking before a note edit is discarded. Any type without its own branch falls to
 * the note-completion handler at the end.
 */
package app.packages2

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.solsano.PrideZaSelectionFragment
import app.solsano.PlaceholderBase as PriorSelection
import app.solsano.PlaceholderItem
import app.solsano.SelectionCount
import app.solsano.SelectionSuccess
import app.prideza.PrideZaFragment
import app.residents2.ResidentListFragment
import app.taskedit.CompletableEditFragment
import app.assignment.files.FileListFragment
import app.assignment.files.FileUploadBottomSheetDialog
import app.databinding.CreationDetailsInputRowBinding
import app.packages.PackageViewModel
import app.resource.models.ResourceSectionItem
import app.taskresource.ResourceFragment
import app.tasklist.DelayedEnableRunnable
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.authentication.marketing.OnBoardingTabFragment
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnWebViewFragment
import com.obmevia.sightplanmobile.feature.assignment.completion.form.FormCompletionFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsViewHolder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionView
import com.obmevia.sightplanmobile.packages.package_list.filtering.ModalFilterActivity
import com.obmevia.sightplanmobile.packages.receive_package.PackageAddDescriptionFragment
import com.obmevia.sightplanmobile.peopleSection.dataSources.UserEmailListItem
import com.obmevia.sightplanmobile.peopleSection.epoxyControllers.EpoxyPeopleDetailController
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import completion.note.DialogClickListener
import completion.note.NoteCompletionFragment

/**
 * Click listener that runs one of several click handlers, chosen by [type], on [target]. (Kinds
 * 11, 13 and 14, Intercom's and IMG.LY's own lambdas, built by no project code, are left to those
 * libraries.)
 */
public class FilterClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // The view is disabled before the filter screen launches, so further taps during
                // the launch are ignored; the runnable posted below is handed the same view after
                // 1000 ms.
                v.isEnabled = false
                // Unlike the other branches, this one needs target to be a Context rather than a
                // fragment or controller.
                BaseFragment.setOrientation(true, target as Context)
                ModalFilterActivity.launch(v.context, "FILTER_TYPE_PACKAGE_LIST")
                // Handler() binds to the calling thread's looper, which is the main thread for a
                // click, so the runnable runs there one second later.
                Handler().postDelayed(DelayedEnableRunnable(v, 3), 1000L)
            }
            1 -> {
                OnBoardingTabFragment.onBottomButtonClick(target as OnBoardingTabFragment, v)
            }
            2 -> {
                SingleSignOnWebViewFragment.onNavigationClick(target as SingleSignOnWebViewFragment, v)
            }
            3 -> {
                MainDetailsViewHolder.focusAndShowKeyboard(target as CreationDetailsInputRowBinding, v)
            }
            4 -> {
                MainDetailsViewHolder.selectRow(target as MainDetailsViewHolder, v)
            }
            5 -> {
                ProjectCreationFromTemplateDetailsController.onSearchClicked(target as ProjectCreationFromTemplateDetailsController, v)
            }
            6 -> {
                PlaceSelectionView.handleNavigationClick(target as PlaceSelectionView, v)
            }
            7 -> {
                // Here target is a plain String, not a screen object.
                EpoxyPeopleDetailController.phoneClick(target as String, v)
            }
            8 -> {
                EpoxyPeopleDetailController.userEmailClick(target as UserEmailListItem, v)
            }
            9 -> {
                val fragment = target as PackageAddDescriptionFragment
                // Only the package view model keeps the entered description
                if (fragment.sharedViewModel is PackageViewModel) {
                    // binding!! throws if the fragment's binding is already null, so this branch
                    // relies on the click arriving while the fragment's view exists.
                    val description = fragment.binding!!.descriptionInput.text.toString()
                    (fragment.sharedViewModel as PackageViewModel).description = description
                }
                // Back is pressed only after the description is stored. With a view model of any
                // other type, nothing is stored but the screen still goes back.
                fragment.requireActivity().onBackPressed()
            }
            // Runs the item's own stored lambda, with no arguments.
            10 -> {
                (target as ResourceSectionItem).resourceClickListener.invoke()
            }
            12 -> {
                val fragment = target as ResourceFragment
                // If the activity does not implement NavigationDelegate, or the fragment is
                // detached and activity is null, the click does nothing.
                if (fragment.activity is NavigationDelegate) {
                    (fragment.activity as NavigationDelegate).goBack()
                }
            }
            15 -> {
                val fragment = target as FileListFragment
                val dialog = FileUploadBottomSheetDialog()
                // A new dialog is created on every click and shown in the child fragment manager
                // under the tag bottomSheet.
                dialog.show(fragment.childFragmentManager, "bottomSheet")
            }
            16 -> {
                val fragment = target as FormCompletionFragment
                val controller = fragment.formStateSaver
                // Leave the screen unless the controller handles the cancel itself (a nested
                // field fragment is open and is popped instead).
                if (controller == null || !controller.popNestedFragment()) {
                    // The keyboard is hidden before the activity finishes; when the fragment is
                    // detached, activity is null and finish is skipped.
                    SoftKeyboardHelper.hideKeyboard(fragment.activity)
                    fragment.activity?.finish()
                }
            }
            // This branch and the next close the hosting activity, and do nothing when the
            // fragment is detached.
            17 -> {
                (target as ResidentListFragment).activity?.finish()
            }
            18 -> {
                (target as PrideZaFragment).activity?.finish()
            }
            19 -> {
                val fragment = target as PrideZaSelectionFragment
                val viewModel = fragment.viewModel
                // Read before the branch, but only the path for modes other than NONE uses it.
                val projectId = fragment.arguments?.getString("projectId")
                // This is null when the view state holds no value yet.
                val mode = viewModel.viewState.value?.selectionType
                // A null mode keeps the default (PlaceholderItem.first), NONE gives
                // PlaceholderItem.second, and any other mode a SelectionSuccess only when the project
                // has a prior project id.
                var selection: PriorSelection = PlaceholderItem.first
                if (mode != null) {
                    if (mode == SelectionCount.NONE) {
                        selection = PlaceholderItem.second
                    } else {
                        // The as? cast turns a missing model, or one that is not an SPProject,
                        // into null, which leaves the default in place.
                        val project = ModelProvider.modelForId(projectId) as? SPProject
                        // For example, a project whose prior user selection has project id p
                        // yields SelectionSuccess(p), while a missing prior selection leaves
                        // PlaceholderItem.first.
                        val priorProjectId = project?.priorUserSelection?.projectId
                        if (priorProjectId != null) {
                            selection = SelectionSuccess(priorProjectId)
                        }
                    }
                }
                // Setting the selection is the only effect of this click; it closes the sheet.
                viewModel.selectionState.value = selection
            }
            20 -> {
                val fragment = target as CompletableEditFragment
                // Only notifies the listener; with no listener set, the click does nothing.
                fragment.taskEditCompleteListener?.taskEditCancelled(fragment)
            }
            else -> {
                // Every type not matched above reaches here, so for those types the target must be
                // a NoteCompletionFragment.
                val fragment = target as NoteCompletionFragment
                // The keyboard is hidden first on both paths, whether the edit is cancelled at
                // once or the alert is shown.
                SoftKeyboardHelper.hideKeyboardFromView(fragment.rootView)
                // Compares the current text with the text passed in under
                // INITIAL_TEXT_ARGUMENT_KEY; a note opened with "abc" that still reads "abc"
                // counts as unchanged.
                val matchesOriginal = com.facebook.imageutils.UiHelpers.areEqual(fragment.completionEditText.text.toString(), fragment.wrappedArguments().getString("INITIAL_TEXT_ARGUMENT_KEY"))
                // Cancel directly when nothing was entered or changed, otherwise ask first
                if (fragment.completionEditText.text.isEmpty() || matchesOriginal) {
                    fragment.taskEditCompleteListener?.taskEditCancelled(fragment)
                } else {
                    // The alert's button clicks go back to this fragment through a
                    // DialogClickListener of kind 2.
                    val listener = DialogClickListener(fragment, 2)
                    val context = fragment.requireContext()
                    // The alert is built on a themed wrapper around the fragment's context, with
                    // its texts taken from the string resources passed here.
                    com.facebook.imageutils.UiHelpers.showAlert(ContextThemeWrapper(context, R.style.RapidCaptureClickListenerContextThemeWrapper), R.string.filter_click_listener_4, listener,
                            R.string.filter_click_listener_3, R.string.filter_click_listener_2, R.string.filter_click_listener, null)
                }
            }
        }
    }
}
