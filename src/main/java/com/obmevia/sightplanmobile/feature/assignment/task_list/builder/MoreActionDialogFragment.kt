/*
 * Builds a themed alert-dialog menu of actions for one progress item, which it looks up by the ID
 * passed in its arguments. The menu is held in two lists, items and data: items holds the coloured
 * labels, and data holds the matching action objects at the same positions. Entries for
 * prioritizing and reassigning depend on the user's permissions for the item's location root. A
 * start entry is added only when the item is not a project and its objective attachments are all
 * stored locally. The host activity must implement MoreActionListener, which is cast in onAttach,
 * and the item ID is written back to the saved state.
 */
package com.obmevia.sightplanmobile.feature.assignment.task_list.builder

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.meltelix.MenuClickListener
import app.di2.AppSession
import app.dispatch.DispatchRunnable2
import app.epoxy.rows.TaskDispatcher
import app.timetracking.DispatchRunnable
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.R
import dialog.ColoredText
import timber.log.Timber

class MoreActionDialogFragment : DialogFragment() {

    /**
     * Assigned in onAttach by casting the host activity, so a host that does not implement the
     * interface throws ClassCastException when the dialog attaches.
     */
    lateinit var moreActionListener: MoreActionListener

    var progressItemId = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)

        moreActionListener = requireActivity() as MoreActionListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing key yields null, which toString() turns into the text "null", and that text
        // becomes the ID looked up below. With no arguments at all, the field keeps its current
        // value.
        arguments?.let { args ->
            progressItemId = args.getString("PROGRESS_ITEM_ID_BUNDLE_KEY").toString()
        }

        val user = AppSession.getInstance().user
        // The hard cast throws if modelForId returns null or a model of another type.
        val progressItem =
            ModelProvider.modelForId(progressItemId) as SPProgressItem
        val context = requireContext()
        val wrapper = ContextColorResolver.wrapWithTheme(
            context,
            R.style.SPLoginThemeDark
        )
        val builder = AlertDialog.Builder(wrapper)
        // Stays null when no user is in the session, and then every permission-gated entry below
        // is skipped.
        val permissions: Permission?

        permissions = user?.getCurrentPermissions(progressItem.locationRoot)
        builder.setTitle(R.string.task_item_more_label)
        builder.setNegativeButton(R.string.common_cancel, null)

        // Each branch below adds exactly one label here and one action to data, keeping position i
        // of both lists paired.
        val items: MutableList<ColoredText> =
            ArrayList()
        val data: ArrayList<Any> =
            ArrayList()

        // Subtasks never get the priority toggle. The label follows the current state: an
        // emergency item shows deprioritize in the warning colour, and any other item shows
        // prioritize in the error colour.
        if (permissions != null && permissions.prioritizeAssignment && !progressItem.isSubtask
        ) {
            // The !! throws if the emergency flag is null.
            if (progressItem.isEmergency!!) {
                items.add(
                    ColoredText.create(
                        getContext(),
                        if (getContext() != null) getContext()!!.getString(R.string.progress_item_context_menu_deprioritize) else null,
                        ContextColorResolver.resolveAttributeResourceId(
                            wrapper,
                            R.attr.warningColor
                        )
                    )
                )
            } else {
                items.add(
                    ColoredText.create(
                        getContext(),
                        if (getContext() != null) getContext()!!.getString(R.string.progress_item_context_menu_prioritize) else null,
                        ContextColorResolver.resolveAttributeResourceId(
                            wrapper,
                            R.attr.errorColor
                        )
                    )
                )
            }

            // A single action object is added for both labels; it receives the item and the user.
            data.add(
                DispatchRunnable2(this, 1, progressItem, user)
            )
        }

        if (permissions != null && permissions.reassignAssignment) {
            items.add(
                ColoredText.create(
                    getContext(),
                    if (getContext() != null) getContext()!!.getString(R.string.progress_item_context_menu_reassign) else null,
                    ContextColorResolver.resolveAttributeResourceId(
                        wrapper,
                        R.attr.warningColor
                    )
                )
            )

            data.add(DispatchRunnable(this, 9))
        }

        // The start action is only offered when all objective attachments are available locally.
        run startAction@{
            if (!progressItem.isProject) {
                if (progressItem.hasObjectiveImages()) {
                    val imageBlocks = progressItem.getAttachmentBlocks(
                        "image",
                        "objective"
                    )
                    // Every objective image block must have both its full and its thumbnail
                    // attachment with a local URI. The first missing one leaves the run block, so
                    // only the start entry is skipped. For example, with two blocks where the
                    // second thumbnail is not stored locally, the menu keeps prioritize and
                    // reassign but has no start.
                    for (i in imageBlocks.indices) {
                        val block = progressItem.getObjectiveImageBlock(i)
                        if (block == null) {
                            Timber.e("No image attachment block returned")
                            return@startAction
                        }
                        val attachmentTypes = arrayOf(
                            ImageAttachmentType.FULL.modelValue,
                            ImageAttachmentType.THUMBNAIL.modelValue
                        )
                        for (type in attachmentTypes) {
                            val images = block.toAttachment(AttachmentType.IMAGE, type)
                            if (images?.localUri == null) {
                                Timber.w(
                                    "No local image attachment for task=%s",
                                    progressItem.docId()
                                )
                                return@startAction
                            }
                        }
                    }
                }
                if (progressItem.hasObjectiveAudio()) {
                    // Only the first objective audio block is checked, and only its original
                    // attachment.
                    val block = progressItem.getObjectiveAudioBlock(0)
                    if (block == null) {
                        Timber.e("No audio attachment block returned")
                        return@startAction
                    } else {
                        val audio = block.toAttachment(
                            AttachmentType.AUDIO,
                            AudioAttachmentType.ORIGINAL.modelValue
                        )
                        if (audio?.localUri == null) {
                            Timber.w(
                                "No local audio attachment found for task=%s",
                                progressItem.docId()
                            )
                            return@startAction
                        }
                    }
                }
                // The colour is resolved through the dark-theme wrapper, so the resource ID
                // matches the theme the dialog is built with.
                val value = TypedValue()
                wrapper.theme.resolveAttribute(R.attr.warningColor, value, true)
                items.add(
                    ColoredText.create(
                        requireContext(),
                        requireContext().getString(R.string.task_item_action_start_label),
                        value.resourceId
                    )
                )
                data.add(
                    TaskDispatcher(
                        6,
                        progressItem,
                        this
                    )
                )
            }
        }

        // The action list is handed over in the same order as the labels; that order is the only
        // link between a tapped row and its action.
        builder.setItems(
            items.toTypedArray<ColoredText?>(),
            MenuClickListener(2, data)
        )

        // If no entry qualified, the dialog shows just the title and the cancel button.
        return builder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stored under the same key the arguments use.
        outState.putString("PROGRESS_ITEM_ID_BUNDLE_KEY", progressItemId)
    }

    /**
     * Implemented by the host activity, which is captured in onAttach; the methods take the item
     * ID or the item and user to act on.
     */
    interface MoreActionListener {
        fun onTaskActionRequested(progressItemId: String?)
        fun onReassignRequested(progressItemId: String?)
        fun onUserItemAction(user: SPUser?, progressItem: SPProgressItem?)
    }
}
