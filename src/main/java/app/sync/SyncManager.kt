/*
 * Starts synchronization for the signed-in user and reacts to sync lifecycle events arriving on
 * the EventBus. Construction starts a background HandlerThread and registers the instance as a
 * subscriber. After that, initialize() opens the user database, sets up the legacy app engine only
 * when the session state is Current, starts sync, and records whether startup succeeded. The event
 * handlers persist new session states on auth failure or forced logout, restart replicators when
 * the network comes back, and hand sync completion to the background handler. initialize() and the
 * network handler share one lock and the appInitialized flag, so replicators are restarted only
 * after a successful start.
 */
package app.sync

import android.os.Handler
import android.os.HandlerThread

import app.bindings.ActivityLifecycleHandler
import app.bindings.PushNotificationManager
import app.credentials.migration.UserCredentials
import app.database2.DatabaseManager
import app.database2.UserDatabaseManager
import app.di2.AppSession as AppEngine
import app.di2.LocationValidationCallback
import app.media2.AppDate
import app.network.NetworkStatusChangeEvent
import app.option.Option
import app.session2.AppSession
import app.session2.AppSessionState
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.IndexBuilder
import com.couchbase.lite.ValueIndexItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ModelValidator
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionHandler
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPLocationManager
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.location.SPPlaceDetail
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.user.SPDeviceNotificationPreference
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.authentication.marketing.OnBoardingTabFragment
import imageutil.ImageUtils

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 *
 * Manages synchronization between local and remote databases.
 */

class SyncManager(
  val activeUserSession: ActiveUserSession,
  val databaseHandler: UserDatabaseManager,
  val syncHandler: SyncHandler,
  val eventBus: EventBus,
) {

  /**
   * This thread is started in init and runs the posted sync-complete work off the EventBus
   * delivery thread.
   */
  val upgradeThread: HandlerThread = HandlerThread("UpgradeHandlerThread")
  val upgradeHandler: Handler
  /**
   * This lock guards initialize() and onNetworkStateChanged, so a network event cannot read
   * appInitialized while startup is in progress.
   */
  val lock = Any()

  /**
   * It is set when a Complete event is accepted, and further Complete events are ignored while it
   * stays true.
   */
  @Volatile
  var handlingSyncComplete = false

  /**
   * This becomes true only when initialize() gets SUCCESS from startSync. It stays false after any
   * failure.
   */
  @Volatile
  var appInitialized = false

  init {
    Timber.v(
      "SyncManager() called with: activeUserSession = [%s], databaseHandler = [%s], syncHandler = [%s], eventBus = [%s]",
      activeUserSession, databaseHandler, syncHandler, eventBus
    )
    // The thread must be started before its looper is read. Otherwise the Handler could not be
    // built.
    upgradeThread.start()
    upgradeHandler = Handler(upgradeThread.looper)
    // Registering here means events can arrive before initialize() runs. The network handler
    // checks appInitialized for that reason.
    eventBus.register(this)
  }

  /**
   * This throws IllegalStateException if the database does not open. The Current state first needs
   * setupLegacyAppEngine to succeed, and a false result returns FAILED_APP_INITIALIZATION without
   * starting sync. The CurrentError state and all other states call startSync directly.
   */
  fun initialize() = synchronized(lock) {
      Timber.v("==== Initializing SyncManager [%s] ====", this)
      if (databaseHandler.openDatabase() != Option.OPENED)
        throw IllegalStateException("Failed to open database!")

      val result = when {
        activeUserSession.currentAppSession.currentAppState == AppSessionState.Current -> {
          if (!setupLegacyAppEngine()) {
            SyncStartResult.FAILED_APP_INITIALIZATION
          } else {
            syncHandler.startSync()
          }
        }
        activeUserSession.currentAppSession.currentAppState == AppSessionState.CurrentError -> {
          Timber.e("In CurrentError state; setting up sync handler and waiting for sync completion event.")
          syncHandler.startSync()
        }
        else -> {
          syncHandler.startSync()
        }
      }

      appInitialized = (result == SyncStartResult.SUCCESS)
      result
    }


  /**
   * This returns true only when the user document loads, a location with a document is chosen,
   * that location resolves to a site, validation does not report failure, and AppEngine ends up
   * holding both the user and the location. A failure to create an index is logged and does not
   * stop startup.
   */
  fun setupLegacyAppEngine(): Boolean {
    Timber.d("setupLegacyAppEngine() called [%s]", this)
    val appEngine = AppEngine.getInstance()
    AppEngine.initDependencies()
    val databaseManager = DatabaseManager.getInstance()
    try {
      databaseManager.database.createIndex(
        "type", IndexBuilder.valueIndex(ValueIndexItem.property("type"))
      )

      // This is a compound index on locationRoot and base, in that order.
      databaseManager.database.createIndex(
        "tasks",
        IndexBuilder.valueIndex(ValueIndexItem.property("locationRoot"), ValueIndexItem.property("base"))
      )

    } catch (ex: CouchbaseLiteException) {
      Timber.e("Failed to create index!")
      SPNonFatalExceptionLogger.logException(ex)
    }
    ModelProvider.init(ObmeViaMobileApp.appContext)
    var locationValidationSucceeded = true
    val credentials = activeUserSession.currentUserCredentials
    val session = activeUserSession.currentAppSession
    FirebaseCrashlytics.getInstance().apply {
      setUserId(credentials.userId.orEmpty())
      setCustomKey("User Doc ID", credentials.userId.orEmpty())
      setCustomKey("Persisted Location", session.lastLocationId)
      // The value is whole mebibytes from integer division. For example, 268435456 bytes becomes
      // "256MB".
      setCustomKey("Device Max Available Memory", "${Runtime.getRuntime().maxMemory() / (1024*1024)}MB")
    }
    Timber.d("Looking for user %s", credentials.userId)
    // A null result here takes the "Could not find user document" path and returns false.
    val user = ModelProvider.modelWithUpdatesForId(credentials.userId, appEngine) as SPUser?
    appEngine.user = user

    // Populate location or go back to login
    if (user != null) {
      val userLocations = UserLocationValidationHelper.getAllUserLocations(user, DatabaseManager.getInstance())
      val lastLocationId = session.lastLocationId

      var location: SPLocation? = null

      // If we have a valid lastLocationId, verify that it's still available to the user and set it as current location
      if (lastLocationId != null) {
        // The remembered location is reused only while it is still in the user's available set.
        // Otherwise the search falls through to the first available one.
        if (userLocations.locationIdIsAvailable(lastLocationId)) {
          Timber.v("Found available last location = %s. Attempting registration.", lastLocationId)
          location = ModelProvider.modelWithUpdatesForId(lastLocationId, appEngine) as SPLocation?
        } else {
          Timber.w("Last location is not available.")
        }
      }

      if (location == null) {
        // Retrieve first available location document ID, make sure it's not null (implies user does not have any available locations)
        val availableLocations = userLocations.availableLocations
        Timber.v("Attempting to set current location from known locations = %s", availableLocations)
        if (availableLocations.isEmpty()) {
          Timber.e("User does not have any available locations.")
        } else {
          // The break at the top of the loop stops at the first available location whose model
          // loads as non-null. Locations that load as null are skipped.
          for (userLocation: SPLocation in availableLocations) {
            if (location != null) {
              break
            }
            val userLocationId = userLocation.docId()
            location = ModelProvider.modelWithUpdatesForId(userLocationId, appEngine) as SPLocation?
          }

          location?.let {
            Timber.v("Returning first available location = %s", it.docId())
          } ?: run {
            Timber.e("Could not find a valid user location.")
          }
        }
      } else {
        Timber.v("Returning first available location = %s", location.docId())
      }

      // This is assigned even when null. A null location fails the check that follows and is
      // reported as a failure.
      appEngine.location = location

      // If we have loaded a valid location for user
      if (location != null && location.document != null) {

        // The chosen location is recorded in the session, and the current user and location IDs
        // are set in the managers, before any timezone or site work.
        activeUserSession.recordNewUserLocation(appEngine.location)

        CompletionHandler.setCurrentUser(appEngine.user)
        SPUserManager.setCurrentUserID(appEngine.user!!.docId()!!)

        SPLocationManager.setCurrentLocationID(appEngine.location!!.docId()!!)

        if (appEngine.location!!.timezoneOffset != null) {
          appEngine.updateTimeZone()
        } else  {
          val exception =
            Exception("Location doc [${appEngine.location!!.docId()}] DOES NOT have a valid 'timezoneOffset'!; value->[${appEngine.location!!.timezoneOffset}]")
          SPNonFatalExceptionLogger.logException(exception.fillInStackTrace())
        }

        // A null site sends control to the branch that logs the missing site and marks validation
        // as failed.
        val site = SPSite.getById(appEngine.location!!.siteId)
        appEngine.site = site

        if (site != null) {
          val rootPlace: SPPlace? = site.rootPlace()
          val placeDet: SPPlaceDetail? = rootPlace?.placeDetail
          val placeCheck = if (placeDet != null) placeDet.name else "[No Place Detail Name Set]"
          Timber.i("Current site set to %s [%s]", placeCheck, appEngine.site!!.docId())

          // Setup notifications
          val pushNotificationManager = PushNotificationManager.getInstance()
          val currentUser = appEngine.user

          pushNotificationManager.user = currentUser

          if (pushNotificationManager.application != null) {
            pushNotificationManager.preferences!!.registerOnSharedPreferenceChangeListener(pushNotificationManager)
          }

          // Both preference keys are made per user by adding the user document ID. The first key
          // is the base string followed by the ID. The second key is the new-message string, then
          // "_", then the ID.
          val preferenceKeyBase = ObmeViaMobileApp.appContext.resources
            .getString(R.string.sp_push_notification_preference_key_base)
          val preferenceKey = preferenceKeyBase + currentUser!!.document!!.id
          val prefNewMessageTrainingString = ObmeViaMobileApp.appContext
            .resources.getString(R.string.sp_push_notification_preference_key_new_message) +
            "_${ currentUser!!.document!!.id}"

          // There are three outcomes. With no stored preference, the device registers and both
          // flags are set to true. With a stored preference, it registers again unless the data is
          // still fresh. With notifications disabled, it unregisters and both flags are set to
          // false.
          if (pushNotificationManager.isAnyNotificationEnabled) {

            val notificationPreferenceId = SPDeviceNotificationPreference.buildId(currentUser)
            val notificationPreference =
              SPDeviceNotificationPreference.getById(notificationPreferenceId)

            // If no settings have been stored for our user yet, register with notification key and create settings
            if (notificationPreference == null) {
              pushNotificationManager.registerFCM()
              ImageUtils.putBooleanPref(ObmeViaMobileApp.appContext, preferenceKey, true)
              ImageUtils.putBooleanPref(ObmeViaMobileApp.appContext, prefNewMessageTrainingString, true)
            }
            // Existing preferences are found
            else {
              // If we have already synced user's push notification settings with the push notification service
              val hasNotificationKey = ImageUtils.getBooleanPref(
                ObmeViaMobileApp.appContext,
                preferenceKey
              )
              val hasMessageTrainKey = ImageUtils.getBooleanPref(
                ObmeViaMobileApp.appContext,
                prefNewMessageTrainingString
              )
              // Days since the preferences were last updated
              val difference = Math.abs(notificationPreference.lastUpdated!!.time - AppDate().time)
              // The difference is divided to whole seconds first, then to days as a float, and
              // then rounded. For example, 1,166,400,000 ms becomes 1,166,400 s, which is 13.5
              // days and rounds to 14. Since 14 is not less than 14, registration runs again.
              val days = Math.round(difference / 1000L / 86400.0f)
              Timber.d(
                "Startup Push Notification Settings: for %s -- %s || LastUpdated %s, %s days ago",
                preferenceKey, hasNotificationKey, notificationPreference.lastUpdated, days
              )
              Timber.d(
                "Startup Push Notification Settings: for %s -- %s",
                prefNewMessageTrainingString, hasMessageTrainKey
              )

              // All four conditions below must hold to skip registration: fewer than 14 rounded
              // days, both flags true, and a non-null, non-empty token.
              val currentToken = pushNotificationManager.token

              // If we don't have a key at all, get one.
              if (days < 14 && hasNotificationKey && hasMessageTrainKey && currentToken != null && currentToken != "") {
                Timber.d("Push notification preferences still up to date; skipping reregister with FCM.")
              }
              else {
                Timber.d("Reregistering with FCM.")
                pushNotificationManager.token = null
                pushNotificationManager.registerFCM()
                ImageUtils.putBooleanPref(ObmeViaMobileApp.appContext, preferenceKey, true)
                ImageUtils.putBooleanPref(ObmeViaMobileApp.appContext, prefNewMessageTrainingString, true)
              }
            }
          }
          else {
            pushNotificationManager.unregisterFCM()
            ImageUtils.putBooleanPref(ObmeViaMobileApp.appContext, preferenceKey, false)
            ImageUtils.putBooleanPref(ObmeViaMobileApp.appContext, prefNewMessageTrainingString, false)
          }

          OnBoardingTabFragment.setDidShowOnBoardingScreen()
          ActivityLifecycleHandler.getInstance().notificationPending = true

          // Now that we have the user and location, make sure to run model validation queries
          val models = ArrayList<BaseModel>()
          // Only the user's locations are handed to the validator.
          models.addAll(appEngine.user!!.userLocations)
          val locationValidationCallback = LocationValidationCallback(appEngine, activeUserSession)
          val validationHandler = ModelValidator(AppEngine.app, "ModelValidatorThread")

          val allModelsAreValid = validationHandler.validateModels(models, locationValidationCallback)
          // When validation does not pass, this path still reports success and leaves the outcome
          // to the callback. When validation passes, the result of onPostValidation decides the
          // return value.
          if (!allModelsAreValid) {
            Timber.d("|AppReady| Models FAILED validation! Awaiting callback...")
            locationValidationSucceeded = true
          } else {

            Timber.d("|AppReady| All models pass validation for app start!")
            locationValidationCallback.onAllValidationChecksPassed()
            locationValidationSucceeded = locationValidationCallback.onPostValidation()
          }
        } else {
          Timber.e("Current location %s [%s] DID NOT result in a site!",
                                  appEngine.location!!.name, appEngine.location!!.siteId)
          locationValidationSucceeded = false
        }
      } else {
        Timber.e("No location was found on device for user; returning as failure")
        locationValidationSucceeded = false
      }
    } else {
      Timber.e("Could not find user document!")
      locationValidationSucceeded = false
    }

    if (!locationValidationSucceeded) {
      Timber.e("Failure in AppEngine handleAppStateInitialization")
      return false
    }

    // This second check reads the AppEngine singleton again. A successful validation result alone
    // is not enough to return true.
    if (AppEngine.getInstance().user == null || AppEngine.getInstance().location == null ) {
        Timber.e("Success reported in app engine, but no user or location was found.")
        return false
    }

    Timber.v("Ready to control AppEngine.")
    return true
  }

  /**
   * This puts the current app session and credentials into the exception message and logs it as a
   * non-fatal error. It does not change any state.
   */
  fun logSyncCompleteFailure() {
    val appSession  = activeUserSession.currentAppSession
    val credentials = activeUserSession.currentUserCredentials
    val exception = IllegalStateException(
      ("AppEngine failure in syncComplete - assuming this means we must flush and retry synchronization.\n" +
      "App session - %s\n" +
      "User credentials - %s")
     .format(
     appSession,
     credentials
  )
    )
    // This records the stack trace again at this point before the exception is logged.
    exception.fillInStackTrace()
    SPNonFatalExceptionLogger.logException(exception)
  }

  //MARK: EVENT BUS

  @Subscribe()
  fun onAuthFailure(authFailureEvent: SyncEvent.AuthFailure) {
    Timber.d(
      "onAuthFailure() called with: authFailureEvent = [%s]",
      authFailureEvent
    )

    // Only the first failure moves the session to ReAuthRequired. Later failures in that state
    // change nothing. The state is persisted before the credentials are rewritten.
    if (activeUserSession.currentAppSession.currentAppState != AppSessionState.ReAuthRequired) {
      val builder = activeUserSession.currentAppSession.toMutable()
      builder.currentAppState = AppSessionState.ReAuthRequired
      activeUserSession.persistAppSession(AppSession(builder))
      val oldUserCreds = activeUserSession.currentUserCredentials

      with(oldUserCreds) {
        // The credentials are copied with only the session token dropped, so the rest survives
        // for re-authentication.
        val newUserCreds = copy(sessionToken = null)

        activeUserSession.persistUserCredentials(newUserCreds)
      }
    }
  }

  /**
   * This is delivered on a background thread and takes the same lock as initialize(). Replicators
   * restart only when the device is online and startup has succeeded.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onNetworkStateChanged(networkEvent: NetworkStatusChangeEvent) {
    synchronized(lock) {
      if (networkEvent.isOnline && appInitialized) {
        syncHandler.restartReplicatorsIfNeeded()
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onSyncComplete(syncCompleteEvent: SyncEvent.Complete) {
    Timber.d("onSyncComplete() called with: syncCompleteEvent = [%s]", syncCompleteEvent)
    // The flag is read and then set in two separate steps. It only stops repeated Complete events
    // from each posting another runnable.
    if (handlingSyncComplete) {
      Timber.w("onSyncComplete already being handling; the replicator is likely flailing.")
      return
    }

    // The flag is set before the runnable is posted, so a second event that arrives while the work
    // is queued returns early.
    handlingSyncComplete = true

    Timber.v(
      "onSyncComplete - handlingSyncComplete is '%s'",
      handlingSyncComplete
    )

    // Post to handler to upgrade database in separate thread
    upgradeHandler.post(SyncCompleteRunnable(this))
  }

  @Subscribe
  fun onSyncLoggedOut(syncLoggedOutEvent: SyncEvent.LoggedOut) {
    Timber.d(
      "onSyncLoggedOut() called with: syncLoggedOutEvent = [%s]",
      syncLoggedOutEvent
    )

    // Forced with destructive maps to ForceLogoutDestructive, and forced alone maps to
    // ForceLogout. A logout that is not forced maps to null, even if destructive, and then nothing
    // is persisted.
    val appState = when {
      syncLoggedOutEvent.isForced && syncLoggedOutEvent.isDestructive -> {
        AppSessionState.ForceLogoutDestructive
      }
      syncLoggedOutEvent.isForced -> {
        AppSessionState.ForceLogout
      }
      else -> null
    }

    appState?.let {
      val builder = activeUserSession.currentAppSession.toMutable()
      builder.currentAppState = it
      activeUserSession.persistAppSession(AppSession(builder))
    }
  }

  //MARK: TO STRING

  override fun toString(): String {
    // The string shows the two flags and the session object. The credentials are not included.
    return "SyncManager {" +
             ", initialized=" + appInitialized +
             ", handlingSyncComplete=" + handlingSyncComplete +
             ", activeUserSession=" + activeUserSession +
           '}'
  }
}
