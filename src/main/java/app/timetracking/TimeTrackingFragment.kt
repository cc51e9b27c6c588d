/*
 * Hosts a task's time-tracking web page in a WebView and pushes background results into it.
 * onCreateView configures the WebView, exposes a TimeTrackingJsInterface to page scripts as
 * ObmeViaMobileContext, sets the saved auth cookie and reads the taskId and start_time arguments.
 * getOnlineUrl and getOfflineUrl supply the server page and a bundled asset page. Between onStart
 * and onStop the fragment is subscribed on EventBus: each successful delete, add or update result
 * becomes a script built from eventScriptTemplate and is run on the main thread through
 * JavascriptRunnable, and outcomes are reported by posting SnackBarEvent.
 */
package app.timetracking

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.databinding.TaskDetailWrapperBinding
import app.query.ActivityWebViewClient
import app.query.BaseWebViewFragment
import app.sync.StorageComponentImpl
import app.timetracking.results.AddWebTimeTrackingEventsResult
import app.timetracking.results.DeleteWebTimeTrackingEventResult
import app.timetracking.results.UpdateWebTimeTrackingEventResult
import app.timetracking2.TimeEntryDialogFragment
import app.timetracking2.TimeEventBottomSheet
import app.ui.ContextColorResolver
import app.di2.ViewModelProviderFactory
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditRequestCodes
import com.obmevia.sightplanmobile.feature.assignment.details.TaskFragmentOnActivityResult
import com.obmevia.sightplanmobile.feature.assignment.details.time.TimeTrackingEventJsListener
import com.obmevia.sightplanmobile.feature.assignment.details.time.bottom_sheet.WebTimeEventOptionsDialogListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.json.JSONObject
import java.util.Locale

class TimeTrackingFragment : BaseWebViewFragment(), TimeTrackingEventJsListener,
  WebTimeEventOptionsDialogListener, TaskFragmentOnActivityResult {
  /**
   * Set in onCreateView; its timeContent web view becomes the inherited webView, so nothing may
   * touch webView before then.
   */
  lateinit var binding: TaskDetailWrapperBinding
  /**
   * Holds the dialog most recently created by showTimeEntryBottomSheet; null until the first call.
   */
  var timeEntryBottomSheet: TimeEntryDialogFragment? = null
  var timeEntryDialog: TimeEventBottomSheet? = null
  /**
   * Created in onCreateView, which runs before onStart registers with EventBus, so the result
   * handlers find it initialised.
   */
  lateinit var jsInterface: TimeTrackingJsInterface
  lateinit var startTime: DateTime
  lateinit var viewModel: TimeTabViewModel
  lateinit var viewModelFactory: ViewModelProviderFactory

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    binding = DataBindingUtil.inflate(inflater, R.layout.task_detail_wrapper, container, false)

    webView = binding!!.timeContent.webView!!
    webView.setBackgroundColor(
      requireContext().resources.getColor(
        android.R.color.transparent,
        requireContext().theme
      )
    )
    with(webView) {
      settings.javaScriptEnabled = true
      settings.allowFileAccess = true
      settings.allowFileAccessFromFileURLs = false
      webViewClient = ActivityWebViewClient(this@TimeTrackingFragment)
    }
    // Added before any page loads, since a WebView exposes injected objects only to pages loaded
    // after the call.
    jsInterface = TimeTrackingJsInterface(webView, this)
    webView.addJavascriptInterface(jsInterface, "ObmeViaMobileContext")

    val savedCredentials = appComponent!!.database.loadCredentials()
    appComponent!!.inject()
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptThirdPartyCookies(webView, true)
    // The saved credentials cookie is set for the server's host (the REST base URL) before any
    // page loads.
    cookieManager.setCookie(appComponent!!.requestFactory.baseUrl(), savedCredentials.authCookie)

    // Without a taskId the view cannot be built: modelId feeds the online URL, the add-event
    // filter and the dialog arguments.
    modelId = arguments?.getString("taskId") ?: throw IllegalStateException()


    // A missing start_time throws NullPointerException from !!, and a value of another type throws
    // ClassCastException.
    startTime = (arguments?.getSerializable("start_time") as DateTime?)!!
    val component =
      AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl
    appComponent = component.appComponent!!
    viewModelFactory = component.createViewModelMap()!!
    // Scoped to this fragment, so the same TimeTabViewModel is returned when this fragment's view
    // is recreated.
    viewModel = ViewModelProvider(this, viewModelFactory).get(TimeTabViewModel::class.java)
    val observer = Observer<TimeTabLoadedData> {
    }
    viewModel!!.loadedData.observe(this.viewLifecycleOwner, observer)
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    // Results are delivered only while started; anything posted after onStop is not received by
    // this fragment.
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
  }

  /**
   * BACKGROUND mode runs this off the main thread, which is why the script is posted to the main
   * looper instead of being evaluated here.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onSuccessfulWebTimeTrackingEventDeletion(deleteEvent: DeleteWebTimeTrackingEventResult) {
    if (deleteEvent.success) {
      val jsonEventToDelete = "DELETE_TIME_ENTRY"
      val item = JSONObject()
      item.put("id", deleteEvent.eventId)
      // The template is filled with the action name and a one-key JSON object holding the deleted
      // event's id.
      val eventScript = String.format(Locale.ENGLISH, jsInterface.eventScriptTemplate,
        jsonEventToDelete, item.toString())

      Handler(Looper.getMainLooper()).post(
        JavascriptRunnable(jsInterface, eventScript, 2)
      )
      // Success uses a fixed blue snack bar, while failure goes through showMessage and its themed
      // colours.
      EventBus.getDefault().post(
        SnackBarEvent(
          R.string.web_time_tracking_event_successful_deletion_message,
          R.color.blue,
          SnackDuration.SHORT,
          null
        )
      )
    } else showMessage(R.string.web_time_tracking_event_unsuccessful_deletion_message)
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onTimeTrackingEventsAdded(addEvents: AddWebTimeTrackingEventsResult) {
    // A failed add posts no script and shows no message, unlike delete and update.
    if (addEvents.success) {
      val timeEntryEventScript = "ADD_TIME_ENTRY"
      // The added events are narrowed with modelId before toJsonList serializes them into the
      // payload.
      val allEventsForTask = TimeTrackingJsInterface.filterByTaskId(modelId!!, addEvents.events)
      val item = jsInterface.toJsonList(allEventsForTask)
      val eventScript = String.format(Locale.ENGLISH, jsInterface.eventScriptTemplate,
        timeEntryEventScript, item)

      Handler(Looper.getMainLooper()).post(
        JavascriptRunnable(jsInterface, eventScript, 1)
      )
    }
  }


  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onWebTimeTrackingEventUpdate(updateEvent: UpdateWebTimeTrackingEventResult) {
    if (updateEvent.success) {
      val timeEntryEventScript = "EDIT_TIME_ENTRY"
      val item = jsInterface.eventAdapter.toJson(updateEvent.event)
      val eventScript = String.format(
        Locale.ENGLISH, jsInterface.eventScriptTemplate,
        timeEntryEventScript, item
      )

      Handler(Looper.getMainLooper()).post(
        JavascriptRunnable(jsInterface, eventScript, 0)
      )

      EventBus.getDefault().post(
        SnackBarEvent(
          R.string.web_time_tracking_event_successful_update_message,
          R.color.blue,
          SnackDuration.SHORT,
          null
        )

      )
    } else {
      showMessage(R.string.web_time_tracking_event_unsuccessful_update_message)
    }
  }

  /**
   * Produces <base>/mobile/time/index?taskId=<modelId>; appendEncodedPath inserts the path
   * verbatim, while appendQueryParameter percent-encodes the id, so a taskId of "a b" is sent as
   * a%20b.
   */
  override fun getOnlineUrl(): String {
    appComponent!!.inject()
    return Uri.parse(appComponent!!.requestFactory.baseUrl())!!.buildUpon()
      .appendEncodedPath("mobile/time/index")
      .appendQueryParameter("taskId", modelId)
      .build()
      .toString()
  }

  override fun getOfflineUrl(): String {
    return "file:///android_asset/html/time_tracking_offline.html"
  }

  fun showMessage(messageId: Int) {
    // Colours are resolved against the AppBarOverlay style layered on the current context, not the
    // activity theme alone.
    val context = ContextThemeWrapper(requireContext(), R.style.ObmeViaTheme_AppBarOverlay)
    val bus = EventBus.getDefault()
    // Resolve the themed background and text colours of the snack bar
    val backgroundValue = TypedValue()
    // With resolveRefs true, resourceId is the colour resource behind the attribute; if the theme
    // gives a literal colour instead, resourceId stays 0 and 0 is what gets posted.
    context.theme.resolveAttribute(com.google.android.material.R.attr.colorSecondary, backgroundValue, true)
    val textValue = TypedValue()
    context.theme.resolveAttribute(com.google.android.material.R.attr.colorOnSecondary, textValue, true)
    bus.post(
      SnackBarEvent(
        messageId,
        backgroundValue.resourceId,
        SnackDuration.SHORT,
        textValue.resourceId
      )
    )
  }

  fun showTimeEntryBottomSheet(event: WebTimeTrackingEvent?) {
    // A new dialog is built on every call and replaces the previous reference.
    timeEntryBottomSheet = TimeEntryDialogFragment()

    val args = Bundle()
    args.putString("taskId", modelId!!)
    args.putParcelable("webTimeEvent", event)
    args.putLong("startTime", startTime.millis)

    timeEntryBottomSheet!!.arguments = args

    if (timeEntryBottomSheet!!.isAdded == false) timeEntryBottomSheet?.show(childFragmentManager,
      "timeEntryBottomSheet")

  }

  /**
   * Acts only on edit request codes with RESULT_OK and a message extra; every other result is
   * ignored.
   */
  override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
    // Check which request we're responding to
    if (TaskEditRequestCodes.codeIsForEdit(requestCode)) {
      // Make sure the request was successful
      if (resultCode == Activity.RESULT_OK) {


        if (data != null && data.getStringExtra("message") != null) {
          val message = data.getStringExtra("message")!!
          // requireView throws IllegalStateException if the fragment has no view when the result
          // arrives.
          val snackbar: Snackbar = Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT)
          snackbar.view.setBackgroundColor(
            ContextColorResolver.getColor(
              requireContext(),
              R.color.blue
            )
          )
          snackbar.show()
        }

      }
    }
  }


}
