package app.holder

import accessbuilder.AccessCodeSectionBuilder
import accessstate.EditableAccessCodesState
import accessstate.NoAccessCodesState
import actions.ClickAction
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
import binding.TextBinder
import callmask.CallBridgeRequest
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.target.ViewTarget
import coil.util.HardwareBitmapService
import com.couchbase.lite.LogDomain
import com.couchbase.lite.LogLevel
import com.couchbase.lite.M_2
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
import com.obmevia.sightplanlib.util.ui.FlagHolder
import com.obmevia.sightplanmobile.activities.CallOutPinNumberActivity
import com.obmevia.sightplanmobile.activities.VOIPCallActivity
import app.asset.DeferredAction
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState
import com.twilio.voice.ConnectOptions
import app.rows.BaseRowItem
import core.CallParameters
import core.SPDateTime
import common.CommonUtils
import app.models.TaskModel
import display.UserAvatars
import events.SnackbarEvent
import events.SnackbarLength
import functions.IdentityFunctions
import header.TitleHeaderViewModel
import http.CallRequest
import http.CallResponse
import http.RequestBody
import icon.IconModel
import iconsize.IconSize
import imagesize.ImageScale
import imagesize.ImageSize
import imagesize.UndefinedDimension
import imageutil.BitmapConfigs
import imageutil.HardwareBitmapSupport
import imageutil.LimitedHardwareBitmapService
import imageutil.NetworkMonitor
import imageutil.RequestUtils
import io.ably.lib.network.HttpCall
import io.ably.lib.realtime.RealtimeAnnotations.AnnotationListener
import io.reactivex.ObservableSource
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
import libfinder.LibraryFinder
import loader.LoaderConfig
import logconfig.PairHolder
import mappers.IndexedFunction
import maps.CallParamMap
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import phone.Dialer
import rating.RatingSection
import rating.ResidentRatingModel
import realtime.AnnotationChannelRef
import realtime.ListenerSet
import res.StringResources
import rowmodel.ListRowModel
import rxutil.ConcatErrorMode
import scheduling.BackgroundRunner
import section.SectionModel
import state.TransitionState
import timber.log.Timber

/**
 * Multi-purpose holder; [kind] selects which of the members below apply and what
 * [first], [second] and [third] hold.
 */
class TaggedHolder : ObservableOnSubscribe<Any>,
        ObmeViaAPIJSONResponse, Preference<Any>, HttpCall {
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Only kind is set, and all three slots start null. The flag isn't stored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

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
     * kind 4. first is the task and second a stack of its status history with the newest item on
     * top. third is the last tag taken by pushTag.
     */
    constructor(taskIn: TaskModel) {
        kind = 4
        first = taskIn
        second = Stack<TaskStatusTagHistoryItem>()
        val history = second as Stack<TaskStatusTagHistoryItem>
        // The stored history is newest first, so it is pushed in reverse.
        val iterator = taskIn.statusTagHistory.asReversed().iterator()
        while (iterator.hasNext()) {
            history.push(TaskStatusTagHistoryItem.constructFromMap(iterator.next()))
        }
        // An empty history gets no default tag and leaves third null.
        if (history.size > 0) {
            val table = taskIn.location?.taskStatusTagTable
            val tOb: TaskStatusTagHistoryItem = history.peek()
            val closedAt = taskIn.closedAt
            // The newest history item says the task was reopened while closedAt is set, so the
            // history is behind the task. The default closed tag is pushed to bring the top in
            // line; the branch below covers the reverse case.
            if (closedAt != null && tOb.stateMatchesTransitionEnd(StatusTagTransitionType.ClosedToOpen)) {
                pushTag(table?.defaultClosedTag)
                val completionStep = taskIn.completionStep
                if (completionStep != null) {
                    // history.peek() is now the item pushTag just added, so the completion
                    // attaches to the closing entry, not the reopening one.
                    history.peek().setCompletion(completionStep.completionID)
                }
                // Clears third after the default tag is pushed. pushTag ignores calls while third
                // is non-null, so without this reset a later pushTag would be dropped.
                third = null
            } else if (closedAt == null && tOb.stateMatchesTransitionEnd(StatusTagTransitionType.OpenToClosed)) {
                pushTag(table?.defaultOpenTag)
                third = null
            }
        }
    }

    /**
     * kind 0. Below API 26, or when HardwareBitmapSupport.BLOCKED is set, third is
     * FlagHolder(false, 1). On API 26 and 27 it is a LimitedHardwareBitmapService, and from 28 on
     * it is FlagHolder(true, 1).
     */
    constructor(imageLoader: coil.b, networkMonitor: NetworkMonitor) {
        kind = 0
        first = imageLoader
        second = networkMonitor
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 26) {
            if (!HardwareBitmapSupport.BLOCKED) {
                third = if (sdk != 26 && sdk != 27) {
                    FlagHolder(true, 1)
                } else {
                    LimitedHardwareBitmapService()
                }
                return
            }
        }
        third = FlagHolder(false, 1)
    }

    /**
     * kind 17. Change log entries gather in third until saveEntries.
     */
    constructor(user: SPUser, progressItem: SPProgressItem) {
        kind = 17
        first = progressItem
        second = user
        third = ArrayList<SPChangeLogEntry>()
    }

    constructor(request: CallRequest, proxy: Proxy) {
        this.kind = 16
        this.second = request
        this.first = proxy
    }

    constructor(preferences: SharedPreferences, key: String, keyChanges: io.reactivex.internal.operators.observable.s) {
        kind = 9
        first = preferences
        second = key
        val keyFilter = com.f2prateek.rx.preferences2.a_2()
        keyFilter.a = key
        val filtered = io.reactivex.internal.operators.observable.j(keyChanges, keyFilter, 0)
        val sources = arrayOf<ObservableSource<*>>(io.reactivex.internal.operators.observable.l("<init>"), filtered)
        val concatenated = io.reactivex.internal.operators.observable.f_2(
                io.reactivex.internal.operators.observable.h(sources, 1),
                IdentityFunctions.IDENTITY, ConcatErrorMode.BOUNDARY)
        val mapper = IndexedFunction(this, 18)
        third = io.reactivex.internal.operators.observable.j(concatenated, mapper, 1)
    }

    constructor(channel: AnnotationChannelRef) {
        kind = 18
        second = ListenerSet(arrayOf<AnnotationListener>())
        third = HashMap<Any, Any>()
        first = channel
    }

    /**
     * kind 7 keeps a log config at WARNING for all domains and a logger set to NONE. kind 10 keeps
     * a SparseArray. Any other kind keeps a HashSet, a LoaderConfig and a pool.
     */
    constructor(which: Int) {
        this.kind = which
        when (which) {
            7 -> {
                val logConfig = PairHolder(20, false)
                logConfig.first = LogDomain.ALL_DOMAINS
                logConfig.second = LogLevel.WARNING
                this.first = logConfig
                val logger = M_2()
                logger.a = LogLevel.NONE
                this.second = logger
            }
            10 -> {
                this.first = SparseArray<Any>()
            }
            else -> {
                val loaderConfig = LoaderConfig(5)
                val pool = com.facebook.imagepipeline.memory.r()
                this.first = HashSet<Any>()
                this.second = loaderConfig
                this.third = pool
            }
        }
    }

    /**
     * kind 8. second is the error state, and third maps each start state to the states it may move
     * to.
     */
    constructor(initial: TransitionState, error: TransitionState) {
        kind = 8
        first = initial
        second = error
        third = EnumMap<TransitionState, EnumSet<TransitionState>>(TransitionState::class.java)
    }

    constructor(context: Context?) {
        kind = 11
        this.second = LibraryFinder(0)
        this.third = context
    }

    constructor(resources: StringResources, stringRes: Int, binder: TextBinder) {
        kind = 19
        third = resources
        first = resources.getString(stringRes)
        this.second = binder
    }

    /**
     * kind 14 holds a title in first and a list of kind 13 entries, with the head in second and
     * the tail in third.
     */
    constructor(settingsMessage: String) {
        kind = 14
        // The head entry is both the start and, until entries are added, the end of the list.
        val head = TaggedHolder(13, false)
        this.second = head
        this.third = head
        first = settingsMessage
    }

    override fun toString(): String {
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
                // second is the head entry, which holds no name or value, so printing starts from
                // the entry after it.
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
                    // Wrapping the array in a one-element array lets Arrays.deepToString print
                    // primitive and nested arrays; the outer brackets are then cut off. For an int
                    // array of 1 and 2 the string is "[[1, 2]]" and "[1, 2]" is appended.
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
     * kind 2 emits access codes; every other kind emits the resident rating.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        if (kind == 2) {
            emitAccessCodes(emitter)
        } else {
            emitResidentRating(emitter)
        }
    }

    /**
     * Each subscription emits exactly one section, and every early return emits an empty one.
     */
    private fun emitResidentRating(emitter: ObservableEmitter<Any>) {
        val progressItem = first as SPProgressItem
        val completionStep = progressItem.currentCompletionStep

        val rateActionSectionHeader = third as RatingSection

        if (completionStep == null) {
            Timber.e("No itemCompletionStep on task %s; no resident rating.", progressItem.docId())
            emitter.onNext(rateActionSectionHeader.emptySection())
            return
        }

        val itemCompletion = completionStep.completion
        if (itemCompletion == null) {
            Timber.e("No itemCompletion on task %s; no resident rating.", progressItem.docId())
            emitter.onNext(rateActionSectionHeader.emptySection())
            return
        }

        // A completion without a rating gives an empty section and logs nothing.
        if (!itemCompletion.hasRating()) {
            emitter.onNext(rateActionSectionHeader.emptySection())
            return
        }

        val residentRatingViewModel = ResidentRatingModel()
        residentRatingViewModel.id(second as String, itemCompletion.docId(), "resident-rating-view")

        // Bit 3 is set on both branches, so the comment attribute is always marked assigned. A
        // string resource is used when there is no comment.
        val assigned: BitSet = residentRatingViewModel.assignedAttributes
        if (itemCompletion.residentComment != null) {
            val residentComment = itemCompletion.residentComment
            residentRatingViewModel.onMutation()
            assigned.set(3)
            if (residentComment == null) {
                throw IllegalArgumentException("residentComment cannot be null")
            }
            residentRatingViewModel.residentComment.d(residentComment)
        } else {
            residentRatingViewModel.onMutation()
            assigned.set(3)
            residentRatingViewModel.residentComment.c(2132019947, null)
        }

        val upOrDownImg = if (completionStep.hasGoodRating()) 2131231703 else 2131231702
        val context = rateActionSectionHeader.context
        val ratingDrawable = ContextCompat.getDrawable(context, upOrDownImg)
        residentRatingViewModel.onMutation()
        residentRatingViewModel.ratingIcon = ratingDrawable

        // Only a completion with ratedAt set gets the header and rating row. Without ratedAt the
        // section is empty even when there is a rating.
        if (itemCompletion.ratedAt != null) {
            // SimpleDateFormat isn't thread-safe, so a new one is made on each call. The pattern
            // gives a short month name, an unpadded day and a four-digit year in the default
            // locale.
            val dateFormatter: DateFormat = SimpleDateFormat("MMM d, yyyy")
            dateFormatter.timeZone = TimeZone.getDefault()
            val date = dateFormatter.format(itemCompletion.ratedAt)
            residentRatingViewModel.onMutation()
            assigned.set(4)
            if (date == null) {
                throw IllegalArgumentException("date cannot be null")
            }
            residentRatingViewModel.ratedDate.d(date)

            val ratingUser = itemCompletion.ratedBy
            val avatar = UserAvatars.avatarFor(ratingUser, context)
            val userName = UserNameHelper.getUserOrResidentDisplayName(ratingUser, context)
            residentRatingViewModel.onMutation()
            assigned.set(2)
            if (userName == null) {
                throw IllegalArgumentException("userName cannot be null")
            }
            residentRatingViewModel.userName.d(userName)
            residentRatingViewModel.onMutation()
            residentRatingViewModel.avatar = avatar

            val surveyGroup = ArrayList<Any>(2)
            surveyGroup.add(TitleHeaderViewModel.create(context.getString(2132019946)))
            surveyGroup.add(residentRatingViewModel)
            emitter.onNext(SectionModel(rateActionSectionHeader.sectionId, surveyGroup))
        } else {
            Timber.e("RatedAt null for completion step=%s", itemCompletion.docId())
            emitter.onNext(rateActionSectionHeader.emptySection())
        }
    }

    private fun emitAccessCodes(emitter: ObservableEmitter<Any>) {
        val model = first as TaskDetailAccessControlUIState
        val codes = model.items
        // The empty section uses the same "access-codes" id as the filled one.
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
            val key = code.key
            row.onMutation()
            row.key = key
            row.title(code.title)
            row.onMutation()
            row.titleColorAttr = 2130970460
            row.subtitle(code.subtitle)
            row.onMutation()
            row.subtitleColorAttr = 2130970457
            row.onMutation()
            row.iconTintAttr = 2130970460
            // Only the first row shows the icon.
            if (isFirst) {
                val icon = IconModel()
                val drawable = ContextCompat.getDrawable(builder.context, code.iconRes)
                icon.markChanged()
                icon.drawable = drawable
                icon.size = IconSize.DEFAULT
                row.icon(icon)
            }
            // The fixed first part together with the row index gives each row its own id within
            // the section.
            row.id(-2127600313, count)
            // Only editable codes get the other tint and a click action bound to the string in
            // second.
            if (model is EditableAccessCodesState) {
                row.onMutation()
                row.iconTintAttr = 2130969133
                row.onMutation()
                row.subtitleColorAttr = 2130970457
                val action = ClickAction(4, builder, second as String)
                row.onMutation()
                row.clickListener = action
            }
            models.add(row)
        }
        emitter.onNext(SectionModel("access-codes", models))
    }

    /**
     * In the fallback condition && binds before ||, so there are two cases: transformations with a
     * config they don't accept, or a hardware config that the request or the size can't use.
     * Either one turns the config into ARGB_8888.
     */
    fun createRequest(request: ImageRequest, size: ImageSize): ImageOptions {
        val transformations = request.transformations
        var config = request.bitmapConfig
        // Fall back to ARGB_8888 when the transformations or hardware bitmaps can't use the requested config.
        if (!transformations.isEmpty() && !BitmapConfigs.TRANSFORMATION_CONFIGS.contains(config) ||
                CommonUtils.isHardware(config) &&
                (!canUseHardwareConfig(request, config) || !(third as HardwareBitmapService).d(size))) {
            config = Bitmap.Config.ARGB_8888
        }
        val undefined = UndefinedDimension.INSTANCE
        // A size with an undefined width or height always uses FIT, whatever scale the request
        // asked for.
        val scale = if (size.width != undefined && size.height != undefined) request.scale else ImageScale.FIT
        // RGB_565 is allowed only when requested, with no transformations and a config other than
        // ALPHA_8.
        val allowRgb565 = request.allowRgb565 && transformations.isEmpty() && config != Bitmap.Config.ALPHA_8
        return ImageOptions(request.context, config, null, size, scale,
                RequestUtils.allowInexactSize(request), allowRgb565, request.premultipliedAlpha,
                request.diskCacheKey, request.headers, request.tags, request.parameters,
                request.memoryCachePolicy, request.diskCachePolicy, request.networkCachePolicy)
    }

    fun applyBitmapPolicy(request: ImageOptions): ImageOptions {
        var config = request.config
        var networkCachePolicy = request.networkCachePolicy
        var changed: Boolean
        // A hardware config falls back to ARGB_8888 when c() on the service in third returns
        // false.
        if (CommonUtils.isHardware(config) && !(third as HardwareBitmapService).c()) {
            config = Bitmap.Config.ARGB_8888
            changed = true
        } else {
            changed = false
        }
        if (request.networkCachePolicy.readEnabled) {
            val monitor = second as NetworkMonitor
            // The refresh and the read of isOnline happen under the monitor's lock, so no other
            // refresh can come between them.
            val online = synchronized(monitor) {
                monitor.refresh()
                monitor.isOnline
            }
            // Network reads are disabled while offline.
            if (!online) {
                networkCachePolicy = CachePolicy.DISABLED
                changed = true
            }
        }
        if (changed) {
            return ImageOptions(request.context, config, request.colorSpace, request.size,
                    request.scale, request.allowInexactSize, request.allowRgb565, request.premultipliedAlpha,
                    request.diskCacheKey, request.headers, request.tags, request.parameters,
                    request.memoryCachePolicy, request.diskCachePolicy, networkCachePolicy)
        }
        // Return the original request if neither the config nor the network cache policy changes.
        return request
    }

    override fun onFailure(code: Int, reason: String?) {
        reportBridgeFailure(code, reason)
    }

    fun reportBridgeFailure(code: Int, reason: String?) {
        // A 401 returns without logging and without starting the call.
        if (code == 401) return

        val message = String.format(Locale.getDefault(), "Request failed, falling back to no bridge. | Code %d", code)
        Timber.e(reason)
        // Any other code, including the -1 that onSuccess passes for an unreadable body, is logged
        // and reported, and the call is then started with startCall(true).
        SPNonFatalExceptionLogger.logException(MobileBridgingException(message))
        (third as CallBridgeRequest).startCall(true)
    }

    override fun onSuccess(code: Int, body: JSONObject?) {
        val bridgeNumber: String
        val directCall: Boolean
        val pin: String?
        val expiresAt: String
        val accessToken: String?
        val bridgeId: String?
        try {
            // A null body, or a missing voiceBridge, numberToCall or directCall, throws here and
            // is handled as a failure with code -1.
            val cleanBody = body!!.getJSONObject("voiceBridge")
            bridgeNumber = cleanBody.getString("numberToCall")
            directCall = cleanBody.getBoolean("directCall")
            pin = if (cleanBody.has("pin")) cleanBody.getString("pin") else null
            // Without expiresAt, the pin gets an expiry five minutes from now as an ISO string.
            expiresAt = if (cleanBody.has("expiresAt")) cleanBody.getString("expiresAt") else
                SPDateTime(SPDateTime.now(null).plusMinutes(5).millis).toIsoString()
            // An absent key and a JSON null both give null.
            accessToken = if (cleanBody.has("accessToken") && !cleanBody.isNull("accessToken")) cleanBody.getString("accessToken") else null
            bridgeId = if (cleanBody.has("bridgeId") && !cleanBody.isNull("bridgeId")) cleanBody.getString("bridgeId") else null
        } catch (e: Exception) {
            Timber.e(e, "Could not create json from response")
            reportBridgeFailure(-1, e.message)
            return
        }

        val contextRef = first as WeakReference<*>
        // If the weak reference has been cleared, the response is dropped and no call is made.
        if (contextRef.get() != null) {
            val params = second as CallParameters
            params.bridgeNumber = bridgeNumber
            params.isDirectCall = directCall
            val bridgeRequest = third as CallBridgeRequest
            if (directCall) {
                bridgeRequest.startCall(false)
            } else {
                val controller = bridgeRequest.controller
                // The VOIP path needs both a non-empty access token and a non-empty bridge id.
                // Otherwise the pin decides between dialing and the pin screen.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(bridgeId)) {
                    // A VOIP call needs the audio recording permission.
                    val activity: Activity? = CommonUtils.findActivity(controller.context)
                    val permissionActivity: PermissionsActivity? = activity as? PermissionsActivity
                    // When the permission is missing, it is requested, a snackbar is shown and
                    // this response places no call. An activity that isn't a PermissionsActivity
                    // goes straight to connecting.
                    if (permissionActivity != null &&
                            !permissionActivity.hasAudioRecordingPermission()) {
                        permissionActivity.requestAudioRecordingPermission(null)
                        EventBus.getDefault().post(SnackbarEvent(
                                2132017463,
                                CommonUtils.resolveColor(activity, 2130969133),
                                SnackbarLength.SHORT,
                                null))
                    } else {
                        val connectParams = CallParamMap()
                        connectParams.put("To", params.bridgeNumber)
                        connectParams.put("Called", params.bridgeNumber)
                        connectParams.put("BridgeId", bridgeId)

                        // accessToken can't be null here, because TextUtils.isEmpty returned false
                        // for it.
                        val connectOptions = ConnectOptions.Builder(accessToken!!)
                                .params(connectParams)
                                .build()

                        val context = controller.context
                        val callActivity = CommonUtils.findActivity(context)
                        callActivity?.runOnUiThread(DeferredAction(9, connectOptions, params))
                        context.startActivity(Intent(context, VOIPCallActivity::class.java))
                        // controller.context has to be an ActionBarActivityBase, or this cast
                        // throws after the activity has been started.
                        val base = context as ActionBarActivityBase
                        base.requestedOrientation = base.determineOrientation(true)
                    }
                } else if (TextUtils.isEmpty(pin)) {
                    // Without a pin the bridge number is dialed directly.
                    Dialer.dial(contextRef.get() as Context, PhoneNumber.dialUri(bridgeNumber))
                    BackgroundRunner.getInstance().post(androidx.media3.exoplayer.source.preload.DispatchRunnable(params, 4))
                } else if (pin != null && expiresAt != null) {
                    // Shows the pin the user has to enter when the bridge number is called.
                    val intent = Intent(controller.context, CallOutPinNumberActivity::class.java)
                    val bundle = Bundle()
                    val b = Bundle() // Bundled CallParameters
                    b.putString("fromUserDocId", params.fromUser.docId())
                    b.putString("toUserDocId", params.toUser.docId())
                    b.putString("callLocationDocId", params.callLocation.docId())
                    b.putString("associatedAssignmentDocId", params.associatedAssignmentDocId)
                    b.putString("associatedAssignmentType", params.associatedAssignmentType)
                    b.putBoolean("callShouldMask", params.callShouldMask)
                    b.putBoolean("callShouldBeDispatched", params.callShouldBeDispatched)
                    b.putBoolean("callShouldBeBridged", params.callShouldBeBridged)
                    b.putString("bridgeNumber", params.bridgeNumber)
                    b.putBoolean("isDirectCall", params.isDirectCall)
                    b.putBundle("bundledPhoneNumber", params.phoneNumber.toBundle())
                    // The call parameters go in as a nested bundle, with the pin and the expiry
                    // beside it.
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
     * Disconnects the current request.
     */
    fun disconnect() {
        (third as HttpURLConnection?)?.disconnect()
    }

    /**
     * Enables output on the connection and sets its fixed length to that of the given body.
     */
    fun prepareBody(body: RequestBody): ByteArray {
        (third as HttpURLConnection).doOutput = true
        // Fixed-length mode has to be set before the output stream is opened, and exactly raw.size
        // bytes must then be written. writeBody writes this same array.
        val raw = body.content
        (third as HttpURLConnection).setFixedLengthStreamingMode(raw.size)
        return raw
    }

    /**
     * Writes the body to the connection's output stream.
     */
    @Throws(IOException::class)
    fun writeBody(raw: ByteArray) {
        (third as HttpURLConnection).outputStream.write(raw)
    }

    /** Gets the HTTP response. */
    @Throws(IOException::class)
    fun readResponse(): CallResponse {
        // Reading responseCode connects if needed and sends any body written before.
        val responseCode = (third as HttpURLConnection).responseCode
        val responseMessage = (third as HttpURLConnection).responseMessage

        val responseHeaders = (third as HttpURLConnection).headerFields
        // With capacity equal to the header count and load factor 1.0, the map never has to grow.
        val map = HashMap<String, List<String>>(responseHeaders.size, 1.0f)
        for ((key, value) in responseHeaders) {
            // The null key that HttpURLConnection uses for the status line is skipped.
            if (key != null) {
                // Lowercasing with Locale.ROOT keeps keys the same whatever the device locale.
                map[key.lowercase(Locale.ROOT)] = value
            }
        }
        var body: RequestBody? = null
        if (responseCode != 204 /* No Content */) {
            val contentType = (third as HttpURLConnection).contentType
            val contentLength = (third as HttpURLConnection).contentLength
            var input: InputStream? = null
            try {
                // getInputStream throws for error status codes. The exception is swallowed and the
                // error stream is used instead.
                input = (third as HttpURLConnection).inputStream
            } catch (unused: Throwable) {
            }
            if (input == null) {
                /* fall back to an error stream e.g. invalid URL, no network etc */
                input = (third as HttpURLConnection).errorStream
            }

            try {
                // When both streams are null, readStream throws NullPointerException and the
                // response is returned without a body. Any other failure closes the stream and is
                // rethrown.
                body = RequestBody(contentType, readStream(input, contentLength))
            } catch (ex: NullPointerException) {
                // There was no stream to read a body from.
                if (input != null) {
                    try {
                        input.close()
                    } catch (ignored: IOException) {
                    }
                }
                return CallResponse(responseCode, responseMessage, body, map)
            } catch (ex: Throwable) {
                if (input != null) {
                    try {
                        input.close()
                    } catch (ignored: IOException) {
                    }
                }
                throw ex
            }
            try {
                input?.close()
            } catch (ignored: IOException) {
            }
        } else {
            return CallResponse(responseCode, responseMessage, null, map)
        }

        return CallResponse(responseCode, responseMessage, body, map)
    }

    fun putTransition(start: TransitionState, end: TransitionState, vararg rest: TransitionState) {
        // The error state is compared by identity, and any transition out of it throws
        // IllegalArgumentException. Calling again with the same start replaces its earlier set of
        // targets.
        require(start !== second) { "transitions from the error state are illegal" }
        @Suppress("UNCHECKED_CAST")
        (third as EnumMap<TransitionState, EnumSet<TransitionState>>)[start] = EnumSet.of(end, *rest)
    }

    @Synchronized
    fun unlink(element: com.facebook.imagepipeline.memory.g) {
        // The element's neighbours are joined to each other and its own links are cleared. If it
        // was held in second, second moves to its right neighbour; if it was held in third, third
        // moves to its left one.
        val left = element.a
        val right = element.d

        if (left != null) {
            left.d = right
        }

        if (right != null) {
            right.a = left
        }

        element.a = null
        element.d = null

        if (element === second) {
            second = right
        }

        if (element === third) {
            third = left
        }
    }

    fun addEntry(message: Any?, previousState: String?) {
        // The new entry is linked after the current tail in third and then becomes the tail, so
        // toString prints entries in the order they were added.
        val holder = TaggedHolder(13, false)
        (third as TaggedHolder).third = holder
        third = holder
        // second is the printed value and first the name, taken here from previousState.
        holder.second = message
        holder.first = previousState
    }

    fun addBoolean(it: String?, accept: Boolean) {
        // The boolean is stored as the string "true" or "false".
        addEntry(accept.toString(), it)
    }

    @Throws(JSONException::class)
    fun addTaskCompleteEntry(completionInfo: JSONObject) {
        var validJson: Map<*, *>? = null
        if (completionInfo.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")) {
            val temp: Any? = completionInfo.get("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")
            // Only a Map value is kept; any other value leaves the info null.
            if (temp != null && temp is Map<*, *>) {
                validJson = temp
            }
        }
        val task = first as SPProgressItem
        val fromTask = task.document?.o()
        @Suppress("UNCHECKED_CAST")
        val changeLogEntryList = third as ArrayList<SPChangeLogEntry>
        changeLogEntryList.add(SPChangeLogEntry("task-complete", task, second as SPUser, task.locationRoot, validJson, fromTask, false))
    }

    fun addCompletionEntry(action: String, validJson: Map<*, *>?) {
        @Suppress("UNCHECKED_CAST")
        val changeLogEntryList = third as ArrayList<SPChangeLogEntry>
        val item = first as SPProgressItem
        // currentCompletionStep must be set, or this throws.
        val completion = item.currentCompletionStep!!.completion
        changeLogEntryList.add(SPChangeLogEntry(action, completion, item, second as SPUser, validJson, item.locationRoot))
    }

    /**
     * The list isn't cleared, so a second call saves the same entries again.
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
        // Gives false when the key isn't stored.
        return (first as SharedPreferences).getBoolean(second as String, false)
    }

    /**
     * Gives null when the task has no location or the location has no tag table.
     */
    fun getInitialTag(): StatusTag? {
        val itemModel = first as TaskModel
        val statusTagTable = itemModel.location?.taskStatusTagTable
        return if (itemModel.closedAt != null)
            statusTagTable?.defaultClosedTag
        else
            statusTagTable?.defaultOpenTag
    }

    /**
     * Only the first call after third is cleared has any effect. Later calls return at once until
     * third is set back to null. A null tag is still recorded and pushed.
     */
    fun pushTag(tag: StatusTag?) {
        if (third != null) return

        third = tag

        val item = TaskStatusTagHistoryItem.constructFromTag(tag)

        @Suppress("UNCHECKED_CAST")
        val stack: Stack<TaskStatusTagHistoryItem> = second as Stack<TaskStatusTagHistoryItem>
        // The previous top gets its exit date from the new item before the new item covers it.
        if (stack.size > 0) stack.peek().updateExitDate(item)
        stack.push(item)
    }

    fun getNativeLibraryFile(context: Context): File {
        second as LoaderConfig
        // System.mapLibraryName turns the name into the platform file name, so on Android "x"
        // becomes "libx.so". The file sits in the app's private "lib" directory.
        val fa = File(context.getDir("lib", Context.MODE_PRIVATE),
                System.mapLibraryName("twilio_voice_android_so")
        )
        return fa
    }

    companion object {
        const val DEFAULT_KIND = 0

        @JvmStatic
        fun errorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
            // When request data is missing, the fallback drawable is tried first, then the error
            // drawable.
            val result: Drawable? = if (throwable is MissingRequestDataException) {
                RequestUtils.getDrawableCompat(request, null, null, request.defaults.fallback)
                        ?: RequestUtils.getDrawableCompat(request, request.errorDrawable, request.errorResId, request.defaults.error)
            } else {
                RequestUtils.getDrawableCompat(request, request.errorDrawable, request.errorResId, request.defaults.error)
            }
            return ErrorResult(result, request, throwable)
        }

        @JvmStatic
        fun logFormat(format: String, vararg args: Any?) {
            String.format(Locale.US, format, *args)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readStream(input: InputStream?, contentLength: Int): ByteArray {
            if (input == null)
                throw NullPointerException("inputStream == null")

            val body: ByteArray

            // -1 means the length is unknown, so the stream is read to its end in 4096-byte
            // chunks.
            if (contentLength == -1) {
                // Expected content length isn't known. Read it using a ByteArrayOutputStream.
                val buffer = ByteArrayOutputStream()

                val chunk = ByteArray(4096)
                var count: Int

                while ((input.read(chunk).also { count = it }) > -1)
                    buffer.write(chunk, 0, count)

                body = buffer.toByteArray()
            } else {
                // Expected content length is known. Create the byte array upfront.
                body = ByteArray(contentLength)

                var offset = 0
                var count: Int

                // A read may return fewer bytes than asked, so reads repeat until contentLength
                // bytes have arrived or the stream ends. For a length of 10 read as 6 and then 4,
                // offset goes 0, 6, 10.
                while (offset < contentLength &&
                        (input.read(body, offset, contentLength - offset).also { count = it }) > -1) {
                    offset += count
                }
            }

            return body
        }

        @JvmStatic
        fun canUseHardwareConfig(request: ImageRequest, config: Bitmap.Config): Boolean {
            // A non-hardware config always passes. A hardware config fails when the request
            // disallows hardware, or when the target view is attached to a window without hardware
            // acceleration. A detached view passes.
            if (!CommonUtils.isHardware(config)) return true
            if (!request.allowHardware) return false

            val target = request.target
            if (target is ViewTarget<*>) {
                val view = target.view
                if (view.isAttachedToWindow && !view.isHardwareAccelerated) {
                    return false
                }
            }
            return true
        }
    }
}
