/*
 * Builds and shows the alert for a progress item. buildProgressItemInfo picks a title and a
 * neutral option by the item's kind and by whether completion is pending or done. For a completion
 * step that needs documentation, it also composes a message from the three lookup helpers.
 * showProgressItemDialog then adds a themed context, the buttons and the listeners before handing
 * the config to UiHelpers.showConfiguredAlert.
 */
package app.display

import android.content.Context
import app.attachment.video.DialogClickListener
import app.di2.ConstantFactory
import com.facebook.imageutils.UiHelpers
import com.google.android.datatransport.runtime.StaticHelpers
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import dialog.AlertConfig
import app.dialogs.DialogClickListener as DismissClickListener

/**
 * Class used to build info text for a progress item.
 */
object ProgressItemText {

    val primaryFactory = ConstantFactory(7)
    val secondaryFactory = ConstantFactory(8)
    val tertiaryFactory = ConstantFactory(9)

    /**
     * Any type not listed yields an empty string; the message builders below then collapse the
     * double space that an empty argument leaves behind.
     */
    fun getTypeLabel(context: Context, type: String) : String = when (type) {
        "rating" -> context.getString(R.string.rating_label)
        "form" -> context.getString(R.string.form)
        "note" -> context.getString(R.string.note)
        "audio" -> context.getString(R.string.audio)
        "photo" -> context.getString(R.string.photo)
        "video" -> context.getString(R.string.video)
        "signature" -> context.getString(R.string.signature)
        else -> ""
    }

    /**
     * Returns the media suffix for the given attachment type; audio has none.
     */
    fun getMediaSuffix(context: Context, type: String): String {
        // Video takes the "other" suffix; every type besides audio and video, including unlisted
        // ones, takes the "one" suffix.
        return when (type) {
            "audio" -> ""
            "video" -> context.resources.getString(R.string.dialog_attachment_suffix_other)
            else -> context.resources.getString(R.string.dialog_attachment_suffix_one)
        }
    }

    /**
     * Returns the media noun for the given attachment type; audio and video share one.
     */
    fun getMediaNoun(context: Context, type: String): String {
        return when (type) {
            "audio", "video" -> context.resources.getString(R.string.audiovideo)
            else -> context.resources.getString(R.string.image)
        }
    }

    /**
     * Returns an AlertConfig with a context, a title and a neutral option, and sometimes a
     * message; it sets no positive or negative button.
     */
    fun buildProgressItemInfo(item: SPProgressItem, context: Context) : AlertConfig {
        // A pending or finished completion gets the compliance strings; any other item gets the
        // progress strings and never a message.
        val info = if (item.hasPendingCompletion() || item.isComplete) {
            AlertConfig().apply {
                this.context = context
                // isProject is tested before isSubtask, so an item reporting both gets the project
                // strings.
                if (item.isProject) {
                    neutralResId = R.string.alert_resolve_project_compliance_option
                    titleResId = R.string.alert_resolve_project_compliance_title
                } else if (item.isSubtask) {
                    neutralResId = R.string.alert_resolve_subtask_compliance_option
                    titleResId = R.string.alert_resolve_subtask_compliance_title
                } else {
                    neutralResId = R.string.alert_resolve_subject_compliance_option
                    titleResId = R.string.alert_resolve_subject_compliance_title
                }


                // Inside this block, this is the step type string; return@apply leaves only the
                // block, so message stays unset and the alert shows just its title and option. A
                // null step or type skips the block entirely.
                item.currentCompletionStep?.type?.apply {
                    if(this == "checkmark") return@apply

                    // Exit if the step is not documentation required.
                    val isCurrentProgressStepDocRequired = item.statusTagHelper.getCurrentStatusTag(true).isDocumentationRequired()
                    if (!isCurrentProgressStepDocRequired) return@apply

                    // Rating steps use their own string, which takes seven arguments with the type
                    // label three times; other types take six. For example, "photo" passes the
                    // "one" suffix, the photo label and the image noun.
                    message = if(this == "rating") {

                        // Only project versus subject is chosen here, so a subtask receives the
                        // subject words even though its title came from the subtask strings.
                        val taskItemTitle = if (item.isProject) context.resources.getString(R.string.project_capitalized) else context.resources.getString(R.string.subject_capitalized)
                        val taskItemName = if (item.isProject) context.resources.getString(R.string.project) else context.resources.getString(R.string.subject)
                        val mediaSuffix = getMediaSuffix(context, this)

                        // replace makes a single left-to-right pass, so two spaces become one but
                        // three spaces become two.
                        context.resources.getString(R.string.dialog_add_rating_required_message,
                                taskItemTitle,
                                taskItemName,
                                mediaSuffix,
                                getTypeLabel(context, this),
                                getMediaNoun(context, this),
                                getTypeLabel(context, this),
                                getTypeLabel(context, this)
                        ).replace("  ", " ")
                    } else {

                        val taskItemTitle = if (item.isProject) context.resources.getString(R.string.project_capitalized) else context.resources.getString(R.string.subject_capitalized)
                        val taskItemName = if (item.isProject) context.resources.getString(R.string.project) else context.resources.getString(R.string.subject)
                        val mediaSuffix = getMediaSuffix(context, this)

                        context.resources.getString(R.string.dialog_attachment_required_message,
                            taskItemTitle,
                            taskItemName,
                            mediaSuffix,
                            getTypeLabel(context, this),
                            getMediaNoun(context, this),
                            getTypeLabel(context, this)
                        ).replace("  ", " ")
                    }
                }
            }

        } else {
            AlertConfig().apply {
                this.context = context

                if (item.isProject) {
                    neutralResId = R.string.alert_resolve_project_progress_option
                    titleResId = R.string.alert_resolve_project_progress_title
                } else if (item.isSubtask) {
                    neutralResId = R.string.alert_resolve_subtask_progress_option
                    titleResId = R.string.alert_resolve_subtask_progress_title
                } else {
                    neutralResId = R.string.alert_resolve_subject_progress_option
                    titleResId = R.string.alert_resolve_subject_progress_title
                }
            }
        }

        // The caller adds the buttons; this config only carries text and a context.
        return info
    }

    /**
     * Order matters: the info is built first with the plain context, so every string is resolved
     * before the context is swapped.
     */
    fun showProgressItemDialog(item: SPProgressItem, context: Context) {
        val info = buildProgressItemInfo(item, context)
        info.apply {
            // This replaces the context set during the build with a wrapper carrying the alert
            // dialog theme.
            this.context = StaticHelpers.newContextThemeWrapper(context, "context", context, R.style.Theme_SP_Alert_Dialog_Alpine)
            // The positive button opens the add-document action for this item; the negative button
            // only dismisses.
            positiveListener = DialogClickListener(item, 10)
            positiveResId = R.string.add_document
            negativeListener = DismissClickListener(1)
        }

        UiHelpers.showConfiguredAlert(info)
    }
}
