/*
 * Builds the rows of a task's info section and the dialogs those rows open. Each builder takes one
 * SPProgressItem and returns a configured row model, or null when the row should not appear. The
 * constructor gets the scheduling helpers from the app component. buildDueDateModel,
 * buildReminderModel and getStatusIcon all ask the same scheduleGroupHelper to classify the due
 * date, so they agree on the task's schedule group. Click and swipe handlers are attached only
 * when the current user's permissions allow it and canEscalate holds. showCallPicker turns a task
 * into an ActiveCall and then either asks which number to dial or places the call at once.
 */
package app.assignment.ui

import app.asset.details.DialogClickListener
import app.buildinfo.SwipeAction
import app.database2.DatabaseManager
import app.di2.AppSession
import app.display.DateFormats
import app.display.ScheduleGroupResources
import app.epoxy.rows.AddReminderButtonModel
import app.epoxy.rows.MaterialTwoLineViewModel
import app.scaling.ScaleType
import app.media2.ActiveCall
import app.network.NetworkMonitor
import app.packagedetails.NavigationClickListener
import app.remotefetch.ImageRequestBuilder
import app.rows.BaseRowItem
import app.util.AppHelpers
import app.ui.ContextColorResolver
import app.dialogs.DialogClickListener as PositiveClickListener
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.misc.PhoneNumber
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPReminder
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserPhoneNumberHelper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ReminderDisplayHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPDateToScheduleGroupConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPReminderTransformer
import io.reactivex.rxjava3.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Text ids passed to setIdFromText for the reminder, due-date and chargeback rows. Each builder
 * uses the same constant on every call, so a row gets the same id each time it is rebuilt.
 */
private const val REMINDER_MODEL_ID = "reminder-model"
private const val DUE_DATE_MODEL_ID = "advanced-due-date-model"
private const val RESIDENT_CHARGEBACK_MODEL_ID = "resident_chargeback_row"
/**
 * Reminder row indent in dp. It is converted with Device.dpToPx before it is stored as indentRow,
 * so the indent is in pixels for the current screen.
 */
private const val REMINDER_ROW_PADDING = 56

/**
 * Context is used for strings, drawables and theme attributes. buildAssignRow also casts it to
 * AppCompatActivity, so that row needs an activity context.
 */
class TaskInfoRowsController constructor(
    val context: Context,
    val clickHandler: DatabaseManager,
    val onPrimaryAction: Function1<String, *>,
    val onSecondaryAction: Function1<Intent, *>,
) : BaseRowItem("info-rows") {

    var disposable: Disposable? = null
    /**
     * Pattern and locale are fixed, so month abbreviations stay in English whatever the device
     * language is.
     */
    val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
    /**
     * Source of the label and icon resources for a schedule group, used by the due-date row and
     * getStatusIcon.
     */
    val scheduleGroupFormatter = ScheduleGroupResources
    val reminderTransformer = SPReminderTransformer()
    /**
     * Wraps the same transformer instance that buildReminderModel uses to convert raw reminders.
     */
    val reminderDisplayHelper = ReminderDisplayHelper(reminderTransformer)
    /**
     * These four are assigned once in init. dateComparer decides whether a reminder can still be
     * added before the due date.
     */
    val scheduleGroupHelper: AdvancedOpenScheduleGroupHelper
    val dateFormatter: DateFormats
    val scheduleGroupConverter: SPDateToScheduleGroupConverter
    val dateComparer: DateComparer<DateTime>

    /**
     * Runs at construction, so every helper is in place before any builder method can be called.
     */
    init {
        val app = ObmeViaMobileApp.instance
        // AppAccess.getComponent throws unless the component is a StorageComponentImpl.
        val component = AppAccess.getComponent(context)
        scheduleGroupHelper = component.createAdvancedOpenScheduleGroupHelper()
        dateFormatter = DateFormats
        scheduleGroupConverter = component.createSPDateToScheduleGroupConverter()
        dateComparer = DateTimeComparer()
    }

    /**
     * Wraps the task and both users in an ActiveCall and copies the IVR details onto it. Then it
     * dials directly or shows a number picker. The !! on locationRoot throws a
     * NullPointerException when the task has no location. With no numbers at all, the method
     * returns without showing a dialog or placing a call.
     */
    fun showCallPicker(currentUser: SPUser, activeUser: SPUser, startedFromMessage: Boolean, canEscalate: Boolean, directCaller: Boolean, asset: SPProgressItem) {
        val locationRoot = asset.locationRoot
        val docId = asset.docId()
        val type = asset.type
        val call = ActiveCall(currentUser, activeUser, locationRoot!!, docId, type, startedFromMessage, canEscalate)
        call.ivrCallerId = asset.ivrCallerId
        call.ivrPreferredCallbackNumber = asset.ivrPreferredCallbackNumber
        call.directCaller = directCaller
        // One handler object, built from this controller, the active user, the task and the call,
        // serves both paths: the picker listener and the direct AppHelpers.placeCall.
        val callback = TaskEditContextHandler(this, activeUser, asset, call)

        // IVR numbers are offered in addition to the user's own numbers where applicable
        val phoneNumbers: List<PhoneNumber> = if (AppHelpers.isResidentOrAnsweringService(locationRoot, activeUser)) {
            // In the resident or answering-service case the list also draws on the call's IVR
            // callback number and caller id, plus the user's country code.
            UserPhoneNumberHelper.getAllPhoneNumbers(
                activeUser, call.ivrPreferredCallbackNumber, call.ivrCallerId,
                activeUser.phoneNumberCountryCode
            )
        } else {
            UserPhoneNumberHelper.getAllPhoneNumbers(activeUser)
        }
        val phoneNumbersSize = phoneNumbers.size

        // A size of zero skips everything below, including the connectivity check.
        if (phoneNumbersSize != 0) {
            // Connectivity is recorded on the call before the picker is shown or the call is
            // placed, so both paths carry it: only a connected device bridges through the server.
            call.useBridge = NetworkMonitor.instance.isConnected()

            // The picker appears only for two or more numbers on a call that is not marked
            // directCaller. For example, three numbers give a three-item dialog. One number, or
            // directCaller set, dials the first number straight away.
            if (phoneNumbersSize != 1 && !call.directCaller) {
                // Several numbers: let the user pick which one to call
                val resources = this.context.getResources()
                val escalationWrapper = ContextThemeWrapper(this.context, R.style.RapidCaptureClickListenerContextThemeWrapper)

                val builder = AlertDialog.Builder(escalationWrapper)

                // The labels are filled in list order, so a tapped item's position is also the
                // index of its number in phoneNumbers, which goes to the same listener.
                val phoneTypes = kotlin.arrayOfNulls<String>(phoneNumbersSize)
                for (index in 0 until phoneNumbersSize) {
                    phoneTypes[index] = phoneNumbers.get(index).getNumberType(resources)
                }

                val listener = PhoneNumberDialogListener(call, phoneNumbers, callback)

                builder.setItems(phoneTypes, listener)
                val builderMessage: CharSequence =
                    callback.owner.context.getResources().getString(R.string.task_info_rows_controller)
                builder.setTitle(builderMessage)
                builder.show()
            } else {
                // This branch has at least one number, so index 0 exists. With several numbers and
                // directCaller set, the first number in the list is the one dialed.
                call.phoneNumber = phoneNumbers[0]
                AppHelpers.placeCall(call, callback)
            }
        }
    }

    /**
     * Returns null when advanced scheduling is off for the task or the task is complete. Otherwise
     * it builds a row with a status icon, a header and a due-date text, and makes the row
     * clickable only for users who may change the timeframe.
     */
    fun buildDueDateModel(asset: SPProgressItem): MaterialTwoLineViewModel? {
        val helper = scheduleGroupHelper
        val advancedSchedulingEnabled = helper.advancedSchedulingEnabledForTask(asset)
        var dueDateTimeZoneString: String? = null
        if (!advancedSchedulingEnabled || asset.isComplete) {
            return null
        } else {

            val dueDateModel = MaterialTwoLineViewModel()
            dueDateModel.setIdFromText(DUE_DATE_MODEL_ID)

            val scheduleGroup: SPOpenScheduleGroup =
                helper.getScheduleGroupForTask(asset.dueDate, asset.locationRoot)
            val permissionSet = getCurrentPermission(asset)
            val todayOrNextDay = helper.groupIsTodayOrTomorrow(scheduleGroup)
            // A missing permission set counts as no permission.
            val canModifyTimeframe = permissionSet != null && permissionSet.modifyAssignmentTimeframe
            val loc = asset.locationRoot
            val dueDateTitle = context.getResources().getString(R.string.task_info_rows_controller_due_date_title)
            val dueDateImage = ImageRequestBuilder()
            dueDateImage.scaleType = ScaleType.CENTER_INSIDE

            val value = ContextColorResolver.getDrawable(context, getStatusIcon(asset))
            dueDateImage.resetImage()
            dueDateImage.imageDrawable = value

            val isPastDue = helper.taskIsPastDue(asset.dueDate, asset.locationRoot)
            val isEmergency = (asset.isEmergency == true)
            val dueDate: DateTime
            // With a location, the due date is shifted into the zone named by timezoneOffset, and
            // that id is also passed to the formatters. Joda's DateTimeZone.forID throws
            // IllegalArgumentException for an unknown id. Without a location, the default zone is
            // used and the id stays null.
            if (loc != null) {
                dueDateTimeZoneString = loc.timezoneOffset
                val timezoneJodaTime = DateTimeZone.forID(dueDateTimeZoneString)
                dueDate = DateTime(asset.dueDate).toDateTime(timezoneJodaTime)
            } else {
                // Joda treats a null instant as the current time, so a missing due date becomes
                // now.
                dueDate = DateTime(asset.dueDate)
            }

            // Past-due tasks show a relative "time ago" label, and the !! means a past-due task
            // must have a due date. Otherwise the group label is joined to a time for today or
            // tomorrow ("L, T"), and to a short date-time for other groups ("L / D").
            val mainText: String = if (isPastDue) {
                String.format(context.getString(R.string.task_row_builder_format), asset.dueDate!!.timeAgoLabel(context))
            } else {
                val groupLabel = context.getString(scheduleGroupFormatter.getLabelRes(scheduleGroup))
                if (todayOrNextDay) {
                    groupLabel + ", " + dateFormatter.formatTime(dueDate, dueDateTimeZoneString)
                } else {
                    groupLabel + " / " + dateFormatter.formatDateTimeShort(dueDate, dueDateTimeZoneString)
                }
            }

            // Emergency takes priority over past due for the icon tint. A past-due emergency task
            // still gets the emergency tint.
            if (isEmergency) {
                val typedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                context.getTheme().resolveAttribute(R.attr.source_emitter_sync_status_for_display, typedValue, true)
                dueDateImage.applyTintRes(typedValue.resourceId)
            } else if (isPastDue) {
                val typedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                context.getTheme().resolveAttribute(R.attr.task_detail_row_mapper_resolve_attribute_2, typedValue, true)
                dueDateImage.applyTintRes(typedValue.resourceId)
            } else {
                // resolveAttribute with resolveRefs true leaves the resolved color in data. SRC_IN
                // paints that color over the icon's opaque pixels only.
                val typedValue = TypedValue()
                context.getTheme().resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, typedValue, true)
                val typeData = typedValue.data
                val mode = PorterDuff.Mode.SRC_IN
                dueDateImage.applyColorFilter(PorterDuffColorFilter(typeData, mode))
            }

            dueDateModel.setMediumImage(dueDateImage)
            dueDateModel.setHeaderText(dueDateTitle)
            dueDateModel.setDefaultHeaderTextColor()
            dueDateModel.setMainText(mainText)
            dueDateModel.setDefaultMainTextColor()
            // Without the timeframe permission, or for a task that is complete or in escalation,
            // the row is still shown but has no click listener.
            if (canModifyTimeframe && canEscalate(asset)) {
                dueDateModel.clickListener(TaskEditClickListener(this, asset, 5))
            }
            return dueDateModel
        }
    }

    /**
     * Returns null when advanced scheduling is off, the task is past due or the task is complete.
     * A task with no reminders gets an add-reminder button, or nothing if it is too late to add
     * one. Otherwise it gets a row describing its first reminder.
     */
    fun buildReminderModel(asset: SPProgressItem): EpoxyModel<*>? {
        val helper = scheduleGroupHelper
        val advancedSchedulingEnabled = helper.advancedSchedulingEnabledForTask(asset)
        var reminderModel: MaterialTwoLineViewModel? = null
        if (advancedSchedulingEnabled && !helper.taskIsPastDue(asset.dueDate, asset.locationRoot) && !asset.isComplete) {
            val perm = getCurrentPermission(asset)
            var canStillAdd = false

            // A missing permission set counts as no permission, just as in the due-date row.
            val hasPermission: Boolean = perm != null && perm.modifyAssignmentTimeframe

            if (asset.rawReminders.isEmpty()) {
                // A reminder can only be added while the due date is more than 15 minutes away
                val dueDate: Date? = asset.dueDate
                if (dueDate != null) {
                    // Example: a 10:00 due date gives a cutoff of 9:45. At 9:40, 9:45 is not
                    // before now, so the button is offered. At 9:50 it is, so the method returns
                    // null. A null due date leaves canStillAdd false, which also yields null.
                    val reminderTime = DateTime(dueDate.getTime()).minusMinutes(15)
                    canStillAdd = !dateComparer.dateIsBeforeNow(reminderTime)
                }

                if (canStillAdd) {
                    val addReminderButtonModel = AddReminderButtonModel()
                    // Starts with no listener, so the button is inert unless the permission and
                    // escalation checks below pass.
                    addReminderButtonModel.clickListener = null
                    addReminderButtonModel.setAddReminderId()
                    if (hasPermission && canEscalate(asset)) {
                        val listener = TaskEditClickListener(this, asset, 0)
                        // The model is new and not yet added to a controller, so it may be changed
                        // directly (EpoxyModel.onMutation is protected and final).
                        addReminderButtonModel.clickListener = listener
                    }
                    // The add button takes the place of the reminder row. That is why the return
                    // type is the broader EpoxyModel<*>.
                    return addReminderButtonModel
                }
                return null
            }
            reminderModel = MaterialTwoLineViewModel()
            reminderModel.setIdFromText(REMINDER_MODEL_ID)
            val dataPayload = reminderTransformer.rawMapToSPReminders(asset.rawReminders)
            // Only the first converted reminder is shown. It supplies both the display string and
            // the reminder type used for the click target.
            val reminder: SPReminder = dataPayload[0]
            val messageRes = reminderDisplayHelper.displayStringResForSPReminder(reminder)
            val notificationsLabel = context.getResources().getString(R.string.task_info_rows_controller_notifications_label)
            val notificationsLabelString = context.getResources().getString(messageRes)
            val reminderImage = ImageRequestBuilder()
            reminderImage.scaleType = ScaleType.CENTER_INSIDE

            val reminderBodyIcon = ContextColorResolver.getDrawable(context, R.drawable.task_info_rows_controller_reminder_body_icon)

            reminderImage.resetImage()
            reminderImage.imageDrawable = reminderBodyIcon

            val typedValue = TypedValue()
            context.getTheme().resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, typedValue, true)
            val typeData = typedValue.data
            val auxcolorFilter = PorterDuff.Mode.SRC_IN
            // The color comes from the same theme attribute as the due-date icon's default color,
            // applied with SRC_IN.
            reminderImage.colorFilter = PorterDuffColorFilter(typeData, auxcolorFilter)
            reminderImage.tintRes = 0

            reminderModel.setMediumImage(reminderImage)
            reminderModel.setHeaderText(notificationsLabel)
            reminderModel.setDefaultHeaderTextColor()

            reminderModel.setMainText(notificationsLabelString)
            reminderModel.setDefaultMainTextColor()

            // Indents this row relative to the other rows.
            val paddingStart = Device.dpToPx(REMINDER_ROW_PADDING)
            reminderModel.indentRow = paddingStart

            val reminderType = dataPayload[0].type
            val clickTarget: TaskEditActivity.EditType
            // A type equal to "start" opens the start-reminder edit. Any other value, including
            // null, opens the due-reminder edit.
            if (reminderType != null && reminderType == "start") {
                clickTarget = TaskEditActivity.EditType.ScheduleReminderStart
            } else {
                clickTarget = TaskEditActivity.EditType.ScheduleReminderDue
            }

            // Same gate as the add button: the timeframe permission, and a task that is neither
            // complete nor in escalation.
            if (hasPermission && canEscalate(asset)) {
                reminderModel.clickListener(NavigationClickListener(this, asset, clickTarget, 2))
            }
        }
        return reminderModel
    }

    /**
     * Returns a navigation listener rather than a row model. It is null for a completed task, when
     * no user is signed in, or when the user has no permission set for the task's location. No
     * particular permission flag is checked, only that a set exists.
     */
    fun buildAssignRow(asset: SPProgressItem): NavigationClickListener? {
        if (asset.isComplete) {
            return null
        } else {
            val user: SPUser? = AppSession.getInstance().user
            if (user == null) {
                return null
            } else {
                val permissions: Permission? = user.getCurrentPermissions(asset.locationRoot)
                return if (permissions == null) {
                    null
                } else {
                    // The cast throws ClassCastException when the controller was built with a
                    // context that is not an AppCompatActivity.
                    NavigationClickListener(this, context as AppCompatActivity, asset, 1)
                }
            }
        }
    }

    /**
     * Picks the task's icon in priority order: completed first, then emergency, then the icon of
     * the due-date schedule group. The group is worked out even when one of the first two cases
     * wins.
     */
    fun getStatusIcon(asset: SPProgressItem): Int {
        val dueDate = asset.dueDate
        val location: SPLocation? = asset.locationRoot
        val scheduleGroup: SPOpenScheduleGroup =
            scheduleGroupHelper.getScheduleGroupForTask(dueDate, location)

        return if (asset.isComplete) {
            R.drawable.ic_verification_feed_completed
        } else if ((asset.isEmergency == true)) {
            R.drawable.ic_verification_feed_emergency
        } else {
            scheduleGroupFormatter.getIconRes(scheduleGroup)
        }
    }

    /**
     * Returns null unless the task has a resident chargeback. The row always shows fixed header
     * and body strings with a badge icon. A swipe action is added only for an open task at a
     * location with chargebacks enabled.
     */
    fun buildResidentChargebackModel(asset: SPProgressItem): MaterialTwoLineViewModel? {
        if (asset.hasResidentChargeback()) {
            val model = MaterialTwoLineViewModel()
            model.setIdFromText(RESIDENT_CHARGEBACK_MODEL_ID)
            model.setHeaderTextRes(R.string.task_info_rows_controller_set_header_text_res)
            model.setDefaultHeaderTextColor()
            model.mainTextRes(R.string.task_info_rows_controller_main_text_res)
            model.setDefaultMainTextColor()
            val chargebackImage = ImageRequestBuilder()
            chargebackImage.scaleType = ScaleType.CENTER_INSIDE
            val badgeDrawable = ContextColorResolver.getDrawable(context, R.drawable.task_info_rows_controller_badge_drawable)
            chargebackImage.resetImage()
            chargebackImage.imageDrawable = badgeDrawable
            val fgTypedValue = TypedValue()

            context.getTheme().resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, fgTypedValue, true)
            val fgTypedValueColor = fgTypedValue.data
            val fgTypedValueMode = PorterDuff.Mode.SRC_IN
            chargebackImage.colorFilter = PorterDuffColorFilter(fgTypedValueColor, fgTypedValueMode)
            chargebackImage.tintRes = 0
            model.setMediumImage(chargebackImage)

            val loc = asset.locationRoot
            // A task without a location counts as having chargebacks disabled.
            val chargebacksEnabled: Boolean = loc != null && loc.taskChargebacksEnabled
            if (!asset.isComplete && chargebacksEnabled) {
                val swipeButtonLabel = context.getString(R.string.task_info_rows_controller_swipe_button_label)
                val typedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context")
                context.getTheme().resolveAttribute(R.attr.source_emitter_sync_status_for_display, typedValue, true)
                // The swipe action gets the resolved resource id, not the color data used for the
                // badge filter.
                val swipeActionColorTypedValue = typedValue.resourceId
                val chargebackClickListener = TaskEditClickListener(this, asset, 4)
                // singletonList gives a one-element list that cannot be modified, so exactly one
                // action sits under the row.
                val swipeActions = Collections.singletonList(
                    SwipeAction(swipeButtonLabel, swipeActionColorTypedValue, chargebackClickListener)
                )
                model.underswipeActions = swipeActions
            }
            return model
        } else {
            return null
        }
    }

    companion object {
        @JvmStatic
        fun showConfirmDialog(controller: TaskInfoRowsController, user: SPUser, context: Context, asset: SPProgressItem, whichDialog: Boolean) {
            val adb = AlertDialog.Builder(ContextThemeWrapper(context, R.style.RapidCaptureClickListenerContextThemeWrapper))

            val messageResource: Int
            if (whichDialog) {
                messageResource = R.string.task_info_rows_controller_message_resource_2
            } else {
                messageResource = R.string.task_info_rows_controller_message_resource
            }

            with (adb) {
                setTitle(R.string.task_info_rows_controller_set_title)
                setMessage(messageResource)
                setNegativeButton(R.string.task_info_rows_controller_set_negative_button, DialogClickListener(controller, 3, user, asset))
                setPositiveButton(R.string.task_info_rows_controller_set_positive_button, PositiveClickListener(2))
            }

            val dialog = adb.create()
            // The show listener is attached before show(), so it runs when the dialog is first
            // displayed.
            val listener = ModeBoldDialogListener(dialog, 0)
            dialog.setOnShowListener(listener)
            dialog.show()
        }

        @JvmStatic
        fun showEscalationDialog(controller: TaskInfoRowsController, user: SPUser, context: Context, asset: SPProgressItem) {
            val dialogBox =
                AlertDialog.Builder(ContextThemeWrapper(context, R.style.RapidCaptureClickListenerContextThemeWrapper))

            with (dialogBox) {
                setTitle(R.string.task_info_rows_controller_set_title_2)
                setMessage(R.string.task_info_rows_controller_set_message)
                setPositiveButton(
                    R.string.task_info_rows_controller_3,
                    PhoneNumberDialogListener(0, asset, user, controller)
                )
                setNegativeButton(
                    R.string.task_info_rows_controller_2,
                    PhoneNumberDialogListener(1, asset, user, controller)
                )
            }

            val createdDialog = dialogBox.create()
            // Attached before show() so it takes effect on first display, as in showConfirmDialog.
            val showListener = BoldDialogListener(createdDialog)
            createdDialog.setOnShowListener(showListener)
            createdDialog.show()
        }

        @JvmStatic
        fun concatText(
            taskID: CharSequence?,
            taskTimeDateString: SpannableStringBuilder
        ): CharSequence {

            if (taskID == null) {
                return TextUtils.concat("", taskTimeDateString)
            } else {
                return TextUtils.concat(taskID, taskTimeDateString)
            }
        }

        @JvmStatic
        fun getCurrentPermission(asset: SPProgressItem): Permission? {
            val user: SPUser? = AppSession.getInstance().user
            val permission: Permission?
            if (user == null) {
                permission = null
            } else {
                permission = user.getCurrentPermissions(asset.locationRoot)
            }

            return permission
        }

        @JvmStatic
        fun canEscalate(asset: SPProgressItem): Boolean {
            return !asset.isComplete && !asset.isInEscalation
        }
    }
}
