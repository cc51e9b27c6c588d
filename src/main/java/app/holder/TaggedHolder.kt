/*
 * TaggedHolder is one class that does several unrelated jobs, and the integer kind, fixed in each
 * constructor, decides which job it does and what the three untyped slots first, second and third
 * hold. As kind 9 it is a boolean rx-preference over SharedPreferences. As kind 2 or any other
 * kind used with subscribe, it emits exactly one SectionModel of rows for a task detail screen. As
 * an ObmeViaAPIJSONResponse it turns a voice-bridge response into a direct call, a VOIP call, a
 * dialed number or a PIN screen. Other kinds keep a task's status-tag history (4), collect and
 * save change-log entries (17), or build a named key=value string from a linked chain of kind 13
 * entries (14).
 */
package app.holder

import app.taskdetail.AccessRowsSource as AccessCodeSectionBuilder
import accesscontrol.PromptState as EditableAccessCodesState
import accesscontrol.EmptyState as NoAccessCodesState
import app.datepicker.TaggedClickListener as ClickAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import androidx.core.content.ContextCompat
import actions.DebugCommand
import androidx.fragment.app.Fragment
import app.assignment.ui.TaskEditContextHandler as CallBridgeRequest
import com.f2prateek.rx.preferences2.Preference
import com.obmevia.sightplanlib.model.misc.PhoneNumber
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.status.helpers.TaskStatusTagHistoryItem
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanlib.network.ObmeViaAPI.ObmeViaAPIJSONResponse
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanlib.util.MobileBridgingException
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.CallOutPinNumberActivity
import com.obmevia.sightplanmobile.activities.VOIPCallActivity
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import app.assignment.ui.VoiceServiceStartTask
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState
import com.twilio.voice.ConnectOptions
import app.rows.BaseRowItem
import app.media2.ActiveCall as CallParameters
import app.media2.AppDate as SPDateTime
import app.ui.ContextColorResolver
import app.models.TaskModel
import app.models.UserAvatarFactory
import app.buildinfo.SnackBarEvent as SnackbarEvent
import app.buildinfo.SnackDuration as SnackbarLength
import app.headers.StickyHeaderEpoxyModel
import app.remotefetch.ImageRequestBuilder
import app.scaling.ScaleType as ImageScaleType
import android.util.TypedValue
import io.reactivex.Observable
import io.reactivex.functions.Consumer as Rx2Consumer
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.Proxy
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.BitSet
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Stack
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import app.util.AppHelpers
import app.task.residentrating.ResidentRatingRowsModel as RatingSection
import app.task.residentrating.TaskDetailResidentRatingViewModel as ResidentRatingModel
import app.epoxy.rows.MaterialTwoLineViewModel as ListRowModel
import app.database2.DatabaseManager
import app.rows.RowBuilderResults as SectionModel
import timber.log.Timber

/**
 * Multi-purpose holder; [kind] selects which of the members below apply and what
 * [first], [second] and [third] hold.
 */
class TaggedHolder : ObservableOnSubscribe<Any>,
        ObmeViaAPIJSONResponse, Preference<Any> {
    /**
     * Set once by each constructor and never changed afterwards; every method below casts the
     * slots according to this value, so calling a method built for another kind fails with a
     * ClassCastException.
     */
    @JvmField
    val kind: Int

    /**
     * The meaning depends on kind: for 4 the TaskModel, for 9 the SharedPreferences, for 14 the
     * name printed before the braces, for 13 an entry's name, for 17 the SPProgressItem, and for
     * the bridge response a WeakReference to a context.
     */
    @JvmField
    var first: Any? = null

    /**
     * For example, for 4 the status-history Stack, for 9 the preference key, for 13 an entry's
     * value, for 14 the head entry, for 17 the SPUser, and for the bridge response the
     * CallParameters.
     */
    @JvmField
    var second: Any? = null

    /**
     * For example, for 4 the tag most recently pushed (null re-arms pushTag), for 9 the value
     * Observable, for 13 the next entry, for 14 the last entry, for 17 the change-log list, and
     * for the bridge response the CallBridgeRequest.
     */
    @JvmField
    var third: Any? = null

    /**
     * Sets only kind and leaves all three slots null; the kind 14 list uses this constructor to
     * create its kind 13 entries.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Here kind is taken from whichPanel, and the row item is stored in third, not first.
     */
    constructor(base: BaseRowItem, cw: Any?, userDetails: String?, whichPanel: Int) {
        kind = whichPanel
        this.third = base
        this.first = cw
        this.second = userDetails
    }

    constructor(first: Any?, kind: Int, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 4 holds the task in first and its rebuilt status history in second. Once the history is
     * built, the top of the stack is the newest item.
     */
    constructor(taskIn: TaskModel) {
        kind = 4
        first = taskIn
        second = Stack<TaskStatusTagHistoryItem>()
        val history = second as Stack<TaskStatusTagHistoryItem>
        // The stored history is newest first, so it is pushed in reverse.
        val iterator = taskIn.tagStatus.asReversed().iterator()
        while (iterator.hasNext()) {
            history.push(TaskStatusTagHistoryItem.constructFromMap(iterator.next() as Map<String, Any>))
        }
        // The history is only brought up to date when it has at least one item; an empty history
        // is left empty here.
        if (history.size > 0) {
            val table = taskIn.location?.taskStatusTagTable
            val tOb: TaskStatusTagHistoryItem = history.peek()
            val closedAt = taskIn.completedAt
            // When the task has a completion time but the newest item matches the end of a
            // ClosedToOpen transition, the default closed tag is pushed so that the history agrees
            // with the completed task. The opposite case is handled by the branch below.
            if (closedAt != null && tOb.stateMatchesTransitionEnd(StatusTagTransitionType.ClosedToOpen)) {
                pushTag(table?.defaultClosedTag)
                val completionStep = taskIn.completionStep
                if (completionStep != null) {
                    // This marks the item that was just pushed, which is now on top, with the ID
                    // of the task's completion.
                    history.peek().setCompletion(completionStep.completionID)
                }
                // pushTag leaves third set to the tag it pushed and does nothing while third is
                // non-null. Resetting third here lets a later pushTag call add another item.
                third = null
            } else if (closedAt == null && tOb.stateMatchesTransitionEnd(StatusTagTransitionType.OpenToClosed)) {
                pushTag(table?.defaultOpenTag)
                third = null
            }
        }
    }

    /**
     * Kind 17 starts with an empty change-log list. addTaskCompleteEntry and addCompletionEntry
     * fill it, and saveEntries writes it out.
     */
    constructor(user: SPUser, progressItem: SPProgressItem) {
        kind = 17
        first = progressItem
        second = user
        third = ArrayList<SPChangeLogEntry>()
    }

    /**
     * kind 9: the stored boolean under key as an rx-preferences Preference. third is the stream
     * of its values: the current value first, then a new one each time keyChanges names the key.
     */
    constructor(preferences: SharedPreferences, key: String, keyChanges: Observable<String>) {
        kind = 9
        first = preferences
        second = key
        // The leading placeholder is emitted so that map reads the stored flag as soon as a
        // subscriber arrives. Changes to other keys are filtered out. Each value is read fresh
        // through getStoredFlag, not taken from the change event.
        third = Observable.concat(Observable.just("<init>"), keyChanges.filter { it == key })
                .map { getStoredFlag() }
    }

    override fun key(): String = second as String

    override fun defaultValue(): Any = false

    override fun get(): Any = getStoredFlag()

    /**
     * The value must be a Boolean, or the cast throws. apply() commits the change to memory at
     * once and writes it to disk in the background.
     */
    override fun set(value: Any) {
        (first as SharedPreferences).edit().putBoolean(second as String, value as Boolean).apply()
    }

    override fun isSet(): Boolean = (first as SharedPreferences).contains(second as String)

    override fun delete() {
        (first as SharedPreferences).edit().remove(second as String).apply()
    }

    @Suppress("UNCHECKED_CAST")
    override fun asObservable(): Observable<Any> = third as Observable<Any>

    /**
     * Each value the consumer receives is written through set, so the same Boolean rule applies.
     */
    override fun asConsumer(): Rx2Consumer<in Any> = Rx2Consumer { set(it) }

    /**
     * kind 19: a diagnostics action. second holds the preference key (the string of stringRes),
     * which key() returns; first the command and third the fragment (SwitchingCallback 22 finds
     * those two by type).
     */
    constructor(resources: Fragment, stringRes: Int, binder: DebugCommand) {
        kind = 19
        third = resources
        second = resources.getString(stringRes)
        this.first = binder
    }

    constructor(settingsMessage: String) {
        kind = 14
        // The head entry is both the start and, until entries are added, the end of the list.
        val head = TaggedHolder(13, false)
        this.second = head
        this.third = head
        // The name printed before the opening brace by toString.
        first = settingsMessage
    }

    override fun toString(): String {
        // Kinds 6 and 14 have their own text; every other kind falls back to Object.toString.
        when (kind) {
            6 -> return ("Status{" +
                    "activityLevel=" + this.first +
                    ", progress=" + this.second +
                    ", error=" + this.third +
                    '}')
            14 -> {
                val tostring = StringBuilder(32)
                tostring.append(first as String?)
                tostring.append('{')
                // The walk starts after the head, because the head only marks the start of the
                // list. It follows each entry's third link until it reaches null.
                var next = (second as TaggedHolder).third as TaggedHolder?
                var prefix = ""
                while (next != null) {
                    val found = next.second
                    tostring.append(prefix)
                    val name = next.first as String?
                    if (name != null) {
                        tostring.append(name)
                        tostring.append('=')
                    }
                    // An array is wrapped in another array so that deepToString also handles
                    // primitive arrays. The outer brackets are then cut off: an int array 1, 2
                    // becomes "[[1, 2]]" and then "[1, 2]".
                    if (found != null && found.javaClass.isArray) {
                        val string = Arrays.deepToString(arrayOf(found))
                        tostring.append(string, 1, string.length - 1)
                    } else {
                        tostring.append(found)
                    }
                    next = next.third as TaggedHolder?
                    prefix = ", "
                }
                return tostring.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Kind 2 builds the access-code section; any other kind builds the resident-rating section.
     * Both paths emit exactly one SectionModel and never call onComplete.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        if (kind == 2) {
            emitAccessCodes(emitter)
        } else {
            emitResidentRating(emitter)
        }
    }

    /**
     * Expects first to hold the SPProgressItem, second the string used as the view model's first
     * ID, and third the RatingSection that supplies the row key and the context.
     */
    private fun emitResidentRating(emitter: ObservableEmitter<Any>) {
        val progressItem = first as SPProgressItem
        val completionStep = progressItem.currentCompletionStep

        val rateActionSectionHeader = third as RatingSection

        // A missing completion step, a missing completion, no rating, or no ratedAt each still
        // emits an empty section under the same row key. The list therefore always gets a result
        // for this section.
        if (completionStep == null) {
            Timber.e("No itemCompletionStep on task %s; no resident rating.", progressItem.docId())
            emitter.onNext(SectionModel(rateActionSectionHeader.rowKey, Collections.emptyList<Any>()))
            return
        }

        val itemCompletion = completionStep.completion
        if (itemCompletion == null) {
            Timber.e("No itemCompletion on task %s; no resident rating.", progressItem.docId())
            emitter.onNext(SectionModel(rateActionSectionHeader.rowKey, Collections.emptyList<Any>()))
            return
        }

        if (!itemCompletion.hasRating()) {
            emitter.onNext(SectionModel(rateActionSectionHeader.rowKey, Collections.emptyList<Any>()))
            return
        }

        val residentRatingViewModel = ResidentRatingModel()
        residentRatingViewModel.withIds(second as String, itemCompletion.docId(), "resident-rating-view")

        // The view model's requiredFields bitset is updated in place: bits 2, 3 and 4 are set as
        // the user name, comment and date are filled in.
        val assigned: BitSet = residentRatingViewModel.requiredFields
        if (itemCompletion.residentComment != null) {
            val residentComment = itemCompletion.residentComment
            assigned.set(3)
            if (residentComment == null) {
                throw IllegalArgumentException("residentComment cannot be null")
            }
            residentRatingViewModel.residentComment.setValue(residentComment)
        } else {
            // Bit 3 is set in both branches; when there is no comment, a string resource is shown
            // instead.
            assigned.set(3)
            residentRatingViewModel.residentComment.setValue(R.string.tagged_holder_set_value, null)
        }

        // The good-rating flag is read from the completion step, not from the completion, and it
        // picks between the two drawables.
        val upOrDownImg = if (completionStep.hasGoodRating()) R.drawable.tagged_holder_2 else R.drawable.tagged_holder
        val context = rateActionSectionHeader.context
        val ratingDrawable = ContextCompat.getDrawable(context, upOrDownImg)
        residentRatingViewModel.ratingDisplay = ratingDrawable

        if (itemCompletion.ratedAt != null) {
            // The formatter is created on every call with the default locale, and its time zone is
            // set to the device's default.
            val dateFormatter: DateFormat = SimpleDateFormat("MMM d, yyyy")
            dateFormatter.timeZone = TimeZone.getDefault()
            val date = dateFormatter.format(itemCompletion.ratedAt)
            assigned.set(4)
            if (date == null) {
                throw IllegalArgumentException("date cannot be null")
            }
            residentRatingViewModel.date.setValue(date)

            val ratingUser = itemCompletion.ratedBy
            val avatar = UserAvatarFactory.buildUserStyle(ratingUser, context)
            val userName = UserNameHelper.getUserOrResidentDisplayName(ratingUser, context)
            assigned.set(2)
            if (userName == null) {
                throw IllegalArgumentException("userName cannot be null")
            }
            residentRatingViewModel.userName.setValue(userName)
            residentRatingViewModel.userDisplay = avatar

            // A filled section holds exactly two rows: a sticky header titled from a string
            // resource, followed by the rating view model.
            val surveyGroup = ArrayList<Any>(2)
            surveyGroup.add(StickyHeaderEpoxyModel.fromTitle(context.getString(R.string.tagged_holder_from_title)))
            surveyGroup.add(residentRatingViewModel)
            emitter.onNext(SectionModel(rateActionSectionHeader.rowKey, surveyGroup))
        } else {
            Timber.e("RatedAt null for completion step=%s", itemCompletion.docId())
            emitter.onNext(SectionModel(rateActionSectionHeader.rowKey, Collections.emptyList<Any>()))
        }
    }

    /**
     * Expects first to hold the TaskDetailAccessControlUIState, second the string handed to each
     * row's click action, and third the AccessCodeSectionBuilder that supplies the context.
     */
    private fun emitAccessCodes(emitter: ObservableEmitter<Any>) {
        val model = first as TaskDetailAccessControlUIState
        val codes = model.items
        // The empty state emits an empty "access-codes" section before any rows are built.
        if (model is NoAccessCodesState) {
            emitter.onNext(SectionModel("access-codes", Collections.emptyList<Any>()))
            return
        }

        val models: MutableList<Any> = ArrayList(codes.size)
        val size = codes.size
        for (count in 0 until size) {
            val code = codes[count]
            val isFirst = count == 0
            val builder = third as AccessCodeSectionBuilder
            val row = ListRowModel()
            row.title(code.title)
            row.setTitleStyleAttr(R.attr.source_emitter_set_title_style_attr)
            row.subtitle(code.subtitle)
            row.setSubtitleStyleAttr(R.attr.image_metadata_reader_resolve_attribute)
            // The option's value (the code, or the prompt's hint) at the row's end.
            row.rightTextContent = code.detail
            // Being editable affects both the first row's icon tint attribute and whether rows get
            // a click listener.
            val editable = model is EditableAccessCodesState
            // Only the first row shows the icon.
            if (isFirst) {
                val icon = ImageRequestBuilder()
                icon.prepare()
                icon.uri = ContextColorResolver.fromResource(code.value)
                icon.scaleType = ImageScaleType.CENTER_INSIDE
                val tintValue = TypedValue()
                builder.context.theme.resolveAttribute(if (editable) R.attr.success_action_resolve_attribute else R.attr.source_emitter_set_title_style_attr, tintValue, true)
                // The color state list is cleared so that only the resolved tintResId sets the
                // tint.
                icon.tintColorStateList = null
                icon.tintResId = tintValue.resourceId
                row.icon(icon)
            }
            // The ID combines a fixed number with the row index, so every row in the section gets
            // a different ID. For example, the third code uses index 2.
            row.id(-2127600313, count.toLong())
            if (editable) {
                // Only editable states make rows clickable; every row's action gets the same
                // builder and the same string from second.
                row.clickListener(ClickAction(4, builder, second as String))
            }
            models.add(row)
        }
        emitter.onNext(SectionModel("access-codes", models))
    }

    override fun onFailure(code: Int, reason: String?) {
        reportBridgeFailure(code, reason)
    }

    /**
     * A 401 status returns quietly with no log and no fallback. Any other code, including -1 from
     * a response that could not be parsed, is logged as a non-fatal error, and then the call is
     * started with startCall(true).
     */
    fun reportBridgeFailure(code: Int, reason: String?) {
        if (code == 401) return

        val message = String.format(Locale.getDefault(), "Request failed, falling back to no bridge. | Code %d", code)
        Timber.e(reason)
        SPNonFatalExceptionLogger.logException(MobileBridgingException(message))
        (third as CallBridgeRequest).startCall(true)
    }

    /**
     * Parses the voiceBridge object and then picks one of four routes: a direct call, a VOIP call,
     * dialing the bridge number, or a screen that shows the PIN.
     */
    override fun onSuccess(code: Int, body: JSONObject?) {
        val bridgeNumber: String
        val directCall: Boolean
        val pin: String?
        val expiresAt: String
        val accessToken: String?
        val bridgeId: String?
        try {
            // A null body or a missing voiceBridge, numberToCall or directCall throws here. The
            // catch below turns that into reportBridgeFailure(-1, message).
            val cleanBody = body!!.getJSONObject("voiceBridge")
            bridgeNumber = cleanBody.getString("numberToCall")
            directCall = cleanBody.getBoolean("directCall")
            pin = if (cleanBody.has("pin")) cleanBody.getString("pin") else null
            // With no expiresAt in the response, the expiry defaults to five minutes from now,
            // formatted in ISO form.
            expiresAt = if (cleanBody.has("expiresAt")) cleanBody.getString("expiresAt") else
                SPDateTime(SPDateTime.now(null).plusMinutes(5).millis).formatIso()
            // A JSON null is treated the same as a missing key, so it leaves accessToken or
            // bridgeId as null.
            accessToken = if (cleanBody.has("accessToken") && !cleanBody.isNull("accessToken")) cleanBody.getString("accessToken") else null
            bridgeId = if (cleanBody.has("bridgeId") && !cleanBody.isNull("bridgeId")) cleanBody.getString("bridgeId") else null
        } catch (e: Exception) {
            Timber.e(e, "Could not create json from response")
            reportBridgeFailure(-1, e.message)
            return
        }

        val contextRef = first as WeakReference<*>
        // If the context has already been collected, the response is dropped and no call or
        // fallback starts.
        if (contextRef.get() != null) {
            val params = second as CallParameters
            params.bridgeNumber = bridgeNumber
            params.isDirectCall = directCall
            val bridgeRequest = third as CallBridgeRequest
            // A direct call skips the token and PIN checks and always goes to startCall(false).
            if (directCall) {
                bridgeRequest.startCall(false)
            } else {
                val controller = bridgeRequest.owner
                // The VOIP route needs both a non-empty access token and a non-empty bridge ID;
                // otherwise the PIN checks below decide the route.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(bridgeId)) {
                    // A VOIP call needs the audio recording permission.
                    val activity: Activity? = ContextColorResolver.findActivity(controller.context)
                    val permissionActivity: PermissionsActivity? = activity as? PermissionsActivity
                    // If the activity cannot request permissions, it is treated as already having
                    // the permission. If the permission is missing, this response only requests it
                    // and shows a snackbar; the call is not started.
                    if (permissionActivity != null &&
                            !permissionActivity.hasAudioRecordingPermission()) {
                        permissionActivity.requestAudioRecordingPermission(null)
                        EventBus.getDefault().post(SnackbarEvent(
                                R.string.tagged_holder,
                                ContextColorResolver.resolveColor(activity, R.attr.success_action_resolve_attribute),
                                SnackbarLength.SHORT,
                                null))
                    } else {
                        val connectParams = HashMap<String, String?>()
                        // Both To and Called carry the bridge number. BridgeId carries the ID from
                        // the response.
                        connectParams.put("To", params.bridgeNumber)
                        connectParams.put("Called", params.bridgeNumber)
                        connectParams.put("BridgeId", bridgeId)

                        val connectOptions = ConnectOptions.Builder(accessToken!!)
                                .params(connectParams as Map<String, String>)
                                .build()

                        val context = controller.context
                        val callActivity = ContextColorResolver.findActivity(context)
                        // The voice service connects the call (a task handed to it on the UI thread).
                        callActivity?.runOnUiThread { ObmeViaMobileApp.dispatchVoiceTask(VoiceServiceStartTask(connectOptions, params)) }
                        context.startActivity(Intent(context, VOIPCallActivity::class.java))
                        // The controller's context must be an ActionBarActivityBase, or this cast
                        // throws after the call activity has already been started.
                        val base = context as ActionBarActivityBase
                        base.requestedOrientation = base.determineOrientation(true)
                    }
                } else if (TextUtils.isEmpty(pin)) {
                    // Without a pin the bridge number is dialed directly.
                    AppHelpers.dialNumber(contextRef.get() as Context, PhoneNumber.dialUri(bridgeNumber))
                    // Once the bridge number has been dialed, the call parameters are handed to
                    // the database manager in a batch.
                    DatabaseManager.getInstance().runBatch(androidx.media3.exoplayer.source.preload.DispatchRunnable(params, 4))
                } else if (pin != null && expiresAt != null) {
                    // Shows the pin the user has to enter when the bridge number is called.
                    val intent = Intent(controller.context, CallOutPinNumberActivity::class.java)
                    val bundle = Bundle()
                    val b = Bundle() // Bundled CallParameters
                    // The call parameters are flattened into a nested bundle, stored under
                    // CALL_PARAMETERS_INTENT_KEY, and the PIN and expiry are placed next to it in
                    // the outer bundle.
                    b.putString("fromUserDocId", params.fromUser.docId())
                    b.putString("toUserDocId", params.toUser.docId())
                    b.putString("callLocationDocId", params.location.docId())
                    b.putString("associatedAssignmentDocId", params.progressItemId)
                    b.putString("associatedAssignmentType", params.progressItemType)
                    b.putBoolean("callShouldMask", params.fromUserMaskNumber)
                    b.putBoolean("callShouldBeDispatched", params.shouldBeDispatched)
                    b.putBoolean("callShouldBeBridged", params.shouldBeBridged)
                    b.putString("bridgeNumber", params.bridgeNumber)
                    b.putBoolean("isDirectCall", params.isDirectCall)
                    b.putBundle("bundledPhoneNumber", params.phoneNumber.toBundle())
                    bundle.putBundle("CALL_PARAMETERS_INTENT_KEY", b)
                    bundle.putString("PIN_NUMBER_INTENT_KEY", pin)
                    bundle.putString("EXPIRES_AT_INTENT_KEY", expiresAt)
                    intent.putExtras(bundle)
                    val c = controller.context
                    c.startActivity(intent)
                    val base = c as ActionBarActivityBase
                    base.requestedOrientation = base.determineOrientation(true)
                }
            }
        }
    }

    /**
     * Appends to the end of a kind 14 list: the current last entry's third is linked to the new
     * entry, and third then points to it. With an empty list, the head is the last entry, so the
     * new entry follows the head.
     */
    fun addEntry(message: Any?, previousState: String?) {
        val holder = TaggedHolder(13, false)
        (third as TaggedHolder).third = holder
        third = holder
        holder.second = message
        holder.first = previousState
    }

    /**
     * Stores the value as the text "true" or "false" under the given name.
     */
    fun addBoolean(it: String?, accept: Boolean) {
        addEntry(accept.toString(), it)
    }

    @Throws(JSONException::class)
    fun addTaskCompleteEntry(completionInfo: JSONObject) {
        var validJson: Map<*, *>? = null
        // The additional info is kept only when it is present and is a Map. Any other type, or no
        // key at all, gives null.
        if (completionInfo.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")) {
            val temp: Any? = completionInfo.get("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")
            if (temp != null && temp is Map<*, *>) {
                validJson = temp
            }
        }
        val task = first as SPProgressItem
        val fromTask = task.document?.o()
        @Suppress("UNCHECKED_CAST")
        val changeLogEntryList = third as ArrayList<SPChangeLogEntry>
        // Entries pile up in the list until saveEntries runs; nothing is written at this point.
        changeLogEntryList.add(SPChangeLogEntry("task-complete", task, second as SPUser, task.locationRoot, validJson, fromTask, false))
    }

    fun addCompletionEntry(action: String, validJson: Map<*, *>?) {
        @Suppress("UNCHECKED_CAST")
        val changeLogEntryList = third as ArrayList<SPChangeLogEntry>
        val item = first as SPProgressItem
        // The progress item must have a current completion step, or the !! throws a
        // NullPointerException.
        val completion = item.currentCompletionStep!!.completion
        changeLogEntryList.add(SPChangeLogEntry(action, completion, item, second as SPUser, validJson, item.locationRoot))
    }

    /**
     * Saves the entries in the order they were added. The list is not cleared here, so a second
     * call saves the same entries again.
     */
    fun saveEntries() {
        @Suppress("UNCHECKED_CAST")
        val changeLogEntryList = third as ArrayList<SPChangeLogEntry>
        for (item in changeLogEntryList) {
            item.save()
        }
    }

    @Synchronized
    fun getStoredFlag(): Any {
        // Returns false when the key has never been set, which is the same as defaultValue.
        return (first as SharedPreferences).getBoolean(second as String, false)
    }

    /**
     * A completed task starts from the location's default closed tag and an open task from the
     * default open tag. The result is null when the task has no location or no tag table.
     */
    fun getInitialTag(): StatusTag? {
        val itemModel = first as TaskModel
        val statusTagTable = itemModel.location?.taskStatusTagTable
        return if (itemModel.completedAt != null)
            statusTagTable?.defaultClosedTag
        else
            statusTagTable?.defaultOpenTag
    }

    /**
     * kind 4: the task's current status tag: the newest history item's tag, looked up in its own
     * tag table or else the location's task status tag table; the initial tag when the history is
     * empty or the tag is not found.
     */
    fun statusTag(): StatusTag {
        @Suppress("UNCHECKED_CAST")
        val history = second as Stack<TaskStatusTagHistoryItem>
        if (history.isNotEmpty()) {
            val newest = history.peek()
            val table = newest.tagTable ?: (first as TaskModel).location?.taskStatusTagTable
            val tag = table?.getStatusTagWithId(newest.tagId)
            if (tag != null) return tag
        }
        // Every task location has a task status tag table with default tags, as the callers
        // expect a tag.
        return getInitialTag()!!
    }

    /**
     * Does nothing while third still holds an earlier tag. Otherwise it records the tag in third
     * and closes the current top item by updating its exit date from the new item, if there is
     * one. Then it pushes the new item, which becomes the newest.
     */
    fun pushTag(tag: StatusTag?) {
        if (third != null) return

        third = tag

        val item = TaskStatusTagHistoryItem.constructFromTag(tag)

        @Suppress("UNCHECKED_CAST")
        val stack: Stack<TaskStatusTagHistoryItem> = second as Stack<TaskStatusTagHistoryItem>
        if (stack.size > 0) stack.peek().updateExitDate(item)
        stack.push(item)
    }

    companion object {
        const val DEFAULT_KIND = 0

        @JvmStatic
        fun logFormat(format: String, vararg args: Any?) {
            String.format(Locale.US, format, *args)
        }

    }
}
