/*
 * Static helpers, exposed to Java through @JvmStatic. Several of them reach app-wide singletons
 * such as AppSession, RestApiClient, DatabaseManager and the application context directly instead
 * of taking them as arguments. Placing a call branches between a queued server voice-bridge
 * request and the system dialer plus a database batch. The header and handshake helpers adapt
 * OkHttp types, the file helpers recurse depth-first, and the cost helpers map stored completion
 * cost entries to list models. The volatile initialized flag is the only shared state, and no
 * method here touches it.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebStorage
import android.widget.Toast
import androidx.core.os.LocaleListCompat
import app.assignment.ui.TaskEditContextHandler
import app.database2.DatabaseManager
import app.di2.AppSession
import app.di2.AppStartupTask
import app.holder.TaggedHolder
import app.media2.ActiveCall
import app.media2.TimeZoneResources
import app.network.RestApiClient
import com.facebook.common.file.FileTreeVisitor
import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.costs.SPScopedCostSheet
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.CustomCostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.FixedCostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.QuantifiableCostEntryListModel
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.misc.PhoneNumber
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import org.json.JSONException
import org.json.JSONObject
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.Headers
import okhttp3.TlsVersion
import dallaRix.MultiCallbackHandler
import timber.log.Timber

object AppHelpers {

   /**
    * Volatile, so a write on one thread is seen by reads on other threads.
    */
   @JvmField
   @Volatile
   var initialized:Boolean = false

   @JvmStatic
   fun placeCall(call:ActiveCall, controller:TaskEditContextHandler) {
      val host = controller.owner
      // Both flags must be true to use the server bridge; otherwise the number goes to the system
      // dialer.
      if (call.useBridge && call.bridgeAllowed) {
         val api = RestApiClient.getInstance()
         // The context is held through a WeakReference, so the queued request does not keep it
         // from being collected.
         val callbackTarget = TaggedHolder(WeakReference(host.context), 5, call, controller)
         // If any put fails, the error is logged and no request is sent.
         val json = try {
            JSONObject().put("fromUserId", call.fromUser.docId()).put("toUserId", call.toUser.docId()).put("toNumber", call.phoneNumber.rawNumber).put("locationId", call.location.docId()).put("progressItemId", call.progressItemId).put("progressItemType", call.progressItemType).put("fromUserMaskNumber", call.fromUserMaskNumber).put("voip", true)
         } catch (t:JSONException) {
            Timber.e(t, "Could not create json for bridged call")
            return
         }
         // baseUrl() is joined directly to the path, so it needs a trailing slash for the URL to
         // be well formed.
         val requestBuilder = RestApiClient.newRequestBuilder(api.config.baseUrl() + "api/v1/voice_bridges")
         RestApiClient.setJsonBody(requestBuilder, json.toString())
         val request = requestBuilder.build()
         api.config.httpClient.newCall(request).enqueue(MultiCallbackHandler(callbackTarget, 6))
      } else {
         // dialNumber catches its own failures, so dialed is set and the batch runs even when no
         // dialer opened.
         call.dialed = true
         dialNumber(host.context, call.phoneNumber.dialUri())
         DatabaseManager.getInstance().runBatch(androidx.media3.exoplayer.source.preload.DispatchRunnable(call, 4))
      }
   }

   /**
    * Deletes the WebView service worker cache and all web storage data.
    */
   @JvmStatic
   fun clearWebViewCache() {
      val context = ObmeViaMobileApp.appContext
      // The service worker directory sits under app_webview, a sibling of the cache directory; if
      // it is absent, deleteRecursively only logs an error.
      val webViewCacheDir = File(context.getCacheDir().getParent() + "/app_webview/Service Worker")
      deleteRecursively(webViewCacheDir)
      WebStorage.getInstance().deleteAllData()
      // AppStartupTask is posted to the main looper, so it runs on the main thread rather than on
      // the caller's thread.
      Handler(Looper.getMainLooper()).post(AppStartupTask(context, 0))
   }

   /**
    * isHopByHopHeader returns true for names outside its eight connection headers, so the rules
    * here read inverted. A cached header is kept if it is a content header, a listed connection
    * header, or absent from the network headers. A network header is added only if it is none of
    * those. Example: a cached ETag of a and a network ETag of b yield only ETag b, while a cached
    * Content-Type is kept and the network Content-Type is dropped.
    */
   @JvmStatic
   fun combineCacheHeaders(cachedResponseHeaders:Headers, networkResponseHeaders:Headers):Headers {
      val result = Headers.Builder()
      var i = 0
      val cachedHeaderCount = cachedResponseHeaders.size
      while (i < cachedHeaderCount) {
         val fieldName = cachedResponseHeaders.name(i)
         val value = cachedResponseHeaders.value(i)
         // Cached Warning headers whose value starts with 1, such as 110, are dropped; a Warning
         // starting with 2 goes on to the next check.
         if (!"Warning".equals(fieldName, ignoreCase = true) || !value.startsWith("1")) {
            if ("Content-Length".equals(fieldName, ignoreCase = true) || "Content-Encoding".equals(fieldName, ignoreCase = true) || "Content-Type".equals(fieldName, ignoreCase = true) || !isHopByHopHeader(fieldName) || networkResponseHeaders[fieldName] == null) {
               result.addUnsafeNonAscii(fieldName, value)
            }
         }
         i++
      }
      var j = 0
      val networkHeaderCount = networkResponseHeaders.size
      while (j < networkHeaderCount) {
         val fieldName = networkResponseHeaders.name(j)
         if (!"Content-Length".equals(fieldName, ignoreCase = true) && !"Content-Encoding".equals(fieldName, ignoreCase = true) && !"Content-Type".equals(fieldName, ignoreCase = true) && isHopByHopHeader(fieldName)) {
            result.addUnsafeNonAscii(fieldName, networkResponseHeaders.value(j))
         }
         j++
      }
      return result.build()
   }

   /**
    * Deletes a file, verbosely and recursively.
    */
   @JvmStatic
   fun deleteRecursively(file:File?) {
      // A null file throws NullPointerException; a missing file only logs an error.
      if (file!!.exists()) {
         if (file.isDirectory) {
            // Files are deleted before their directory, and each failure is logged without
            // stopping the loop. A child that stays behind also makes the parent's own delete
            // fail, since a non-empty directory cannot be deleted.
            for (child in file.listFiles()) {
               if (child.isDirectory) {
                  deleteRecursively(child)
               } else {
                  child.delete().also { if (it == false) Timber.e("Could not delete file %s", child.absolutePath) }
               }
            }
         }
         file.delete().also { if (it == false) Timber.e("Could not delete file %s", file.absolutePath) }
      } else {
         Timber.e("Cannot delete file. It does not exist!")
      }
   }

   /**
    * Deletes a file quietly and recursively.
    */
   @JvmStatic
   fun deleteRecursivelyQuietly(file:File):Boolean {
      // Children are removed first and their results are ignored. The return value comes only from
      // the top-level delete, which fails if any child remained. A null listFiles result skips the
      // children.
      if (file.isDirectory) {
         file.listFiles()?.let {
            for (child in it) {
               deleteRecursivelyQuietly(child)
            }
         }
      }
      return file.delete()
   }

   @JvmStatic
   fun getTimezoneDisplayName(timeZoneId:String?):String {
      // If the table has no entry for the id or for America/New_York, the !! throws
      // NullPointerException.
      val zoneResourceIds = TimeZoneResources.zoneResourceIds
      return ObmeViaMobileApp.appContext.getString(zoneResourceIds[timeZoneId] ?: zoneResourceIds["America/New_York"]!!) // Default to Eastern Time if time zone ID is missing.
   }

   /**
    * Opens the phone dialer with the given number instead of placing the call directly.
    */
   @JvmStatic
   fun dialNumber(activity:Context?, dialUri:Uri?) {
      // Any exception, such as no activity handling ACTION_DIAL, becomes a short toast and a log
      // entry instead of propagating.
      try {
         activity!!.startActivity(Intent(Intent.ACTION_DIAL, dialUri))
      } catch (t:Exception) {
         Toast.makeText(activity, R.string.could_not_dial_error, Toast.LENGTH_SHORT).show()
         Timber.e(t, "Failed to fire dial intent")
      }
   }

   @JvmStatic
   fun dialPhoneNumber(activity:Context, callHistory:ActiveCall) {
      // The batch sits inside the try after startActivity, so it runs only when the dialer was
      // launched, unlike the dialer path in placeCall.
      try {
         activity.startActivity(Intent(Intent.ACTION_DIAL, PhoneNumber.dialUri(callHistory.number)))
         DatabaseManager.getInstance().runBatch(androidx.media3.exoplayer.source.preload.DispatchRunnable(callHistory, 4))
      } catch (t:Exception) {
         Toast.makeText(activity, R.string.could_not_dial_error, Toast.LENGTH_SHORT).show()
         Timber.e(t, "Failed to fire dial intent.")
      }
   }

   /**
    * Safely initialize a class dynamically.
    */
   @JvmStatic
   fun initializeClass(javaClass:Class<*>) {
      try {
         // Passing true makes forName run static initializers. Only ClassNotFoundException is
         // swallowed, so an ExceptionInInitializerError still propagates.
         Class.forName(javaClass.name, true, javaClass.classLoader)
      } catch (e:ClassNotFoundException) {
         // Ignore.
      }
   }

   @JvmStatic
   @Throws(IOException::class)
   fun fromSslSession(sslSession:SSLSession):Handshake {
      // A null cipher suite or protocol throws IllegalStateException, while the null cipher suites
      // and the protocol NONE throw IOException.
      val cipherSuiteString = sslSession.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
      if (cipherSuiteString == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteString == "SSL_NULL_WITH_NULL_NULL") {
         throw IOException("cipherSuite == $cipherSuiteString")
      }
      val cipherSuite = CipherSuite.forJavaName(cipherSuiteString)
      val tlsVersionString = sslSession.protocol ?: throw IllegalStateException("tlsVersion == null")
      if ("NONE" == tlsVersionString) throw IOException("tlsVersion == NONE")
      val tlsVersion = TlsVersion.forJavaName(tlsVersionString)
      // An unverified peer or a null certificate array gives an empty list instead of failing.
      val peerCertificates = try {
         sslSession.peerCertificates.let {
            if (it != null) it.toList() else emptyList()
         }
      } catch (ignored:SSLPeerUnverifiedException) {
         emptyList()
      }
      val localCertificates = sslSession.localCertificates.let {
         if (it != null) it.toList() else emptyList()
      }
      return Handshake.get(tlsVersion, cipherSuite, peerCertificates, localCertificates)
   }

   @JvmStatic
   fun exifToDegrees(exifOrientation:Int):Int {
      // Only the three rotate constants map to angles; every other value, including flips and
      // transposes, gives 0.
      return when (exifOrientation) {
         ExifInterface.ORIENTATION_ROTATE_180 -> 180
         ExifInterface.ORIENTATION_ROTATE_270 -> 270
         ExifInterface.ORIENTATION_ROTATE_90 -> 90

         else -> 0
      }
   }

   /**
    * Returns the current user's time zone id, or the "not set" label when the user has none.
    */
   @JvmStatic
   fun getTimeZoneLabel(context:Context):String {
      val user = AppSession.getInstance().user
      // A missing session user throws NullPointerException; only a null time zone id falls back to
      // the label.
      return user!!.getTimeZoneId() ?: context.getString(R.string.not_set)
   }

   /**
    * Logs and returns null in three cases: the sheet is missing or not an SPScopedCostSheet,
    * costId is null, or the sheet has no entry for that id. Titles and descriptions use the
    * language of the first default locale, or English if there is none.
    */
   @JvmStatic
   fun toCostEntryListModel(costSheetId:String, costEntry:CompletionCostEntry):CostEntryListModel? {
      val costSheet = ModelProvider.modelForId(costSheetId) as? SPScopedCostSheet
         ?: run{
            Timber.e("Doc for Cost Sheet with id ${costSheetId} could not be found!")
            return null
         }
      val costId = costEntry.costId ?: run{
         Timber.e("Cost Id for a non-custom completion cost entry is null!")
         return null
      }
      val costEntryDoc = costSheet.getCostEntryForId(costId) ?: run{
         Timber.e("Could not find cost entry with id: $costId in cost sheet with id: $costSheetId")
         return null
      }
      // Non-fixed entries need qtyMin, qtyMax and qtyDefault set; a null one throws
      // NullPointerException.
      return if (costEntryDoc.isFixedCostEntry()) {
         FixedCostEntryListModel(costEntry.journalId, costEntryDoc.getTitleForLocale(LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language),
            costEntryDoc.getDescriptionForLocale(LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language),
            costEntry.costId!!, costEntry.qty, costEntry.currency, costEntry.unitCents, true)
      } else {
         QuantifiableCostEntryListModel(costEntry.journalId, costEntryDoc.getTitleForLocale(LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language),
            costEntryDoc.getDescriptionForLocale(LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language),
            costEntry.costId!!, costEntry.qty, costEntry.currency, costEntry.unitCents, true,
            costEntryDoc.qtyMin!!, costEntryDoc.qtyMax!!, costEntryDoc.qtyDefault!!)
      }
   }

   @JvmStatic
   fun isContextDestroyed(context:Context?):Boolean {
      // Activity is tested before ContextWrapper because Activity is itself a ContextWrapper; in
      // the reverse order, an activity would be unwrapped and its finishing state never checked.
      // Null counts as destroyed, wrappers are unwrapped until an Activity or another kind of
      // context is reached, and any other context counts as alive.
      val isActivityDead = when (context) {
         null -> {
            true
         }
         is Activity -> {
            context.isFinishing || context.isDestroyed
         }
         is ContextWrapper -> {
            context.baseContext?.let { isContextDestroyed(it) } ?: false
         }
         else -> {
            false
         }
      }
      return isActivityDead
   }

   @JvmStatic
   fun isHopByHopHeader(name:String):Boolean {
      // True only when the name, ignoring case, is none of the eight listed connection headers:
      // Connection gives false, ETag gives true.
      return (!"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(name, ignoreCase = true) && !"Proxy-Authenticate".equals(name, ignoreCase = true) && !"Proxy-Authorization".equals(name, ignoreCase = true) && !"TE".equals(name, ignoreCase = true) && !"Trailers".equals(name, ignoreCase = true) && !"Transfer-Encoding".equals(name, ignoreCase = true) && !"Upgrade".equals(name, ignoreCase = true))
   }

   @JvmStatic
   fun isResidentOrAnsweringService(location:SPLocation, user:SPUser):Boolean {
      // A null resident flag counts as not resident, so the answering service check decides.
      return (user.resident != null && user.resident == true) || user.isAnsweringServiceUser(location)
   }

   /**
    * Looks up a value in a fixed table. [key] selects the row (1-based), [sacks] and [cols] select the column.
    */
   @JvmStatic
   fun getLookupValue(key:Int, sacks:Int, cols:Int):Int {
      // The table is rebuilt on every call and has 14 rows, so key must be 1 to 14 or indexing
      // throws ArrayIndexOutOfBoundsException.
      val lookupTable = arrayOf(intArrayOf(32, 32, 32, 32, 32, 8), intArrayOf(64, 48, 40, 64, 48, 16), intArrayOf(96, 56, 48, 96, 56, 24), intArrayOf(128, 64, 56, 128, 64, 32), intArrayOf(160, 80, 64, 160, 80, 64), intArrayOf(192, 96, 80, 192, 96, 80), intArrayOf(224, 112, 96, 224, 112, 56), intArrayOf(256, 128, 112, 256, 128, 64), intArrayOf(288, 160, 128, 288, 160, 128), intArrayOf(320, 192, 160, 320, 192, 160), intArrayOf(352, 224, 192, 352, 224, 112), intArrayOf(384, 256, 224, 384, 256, 128), intArrayOf(416, 320, 256, 416, 320, 256),
         intArrayOf(448, 384, 320, 448, 384, 320)
      )
      val row = key - 1

      // cols 2 maps sacks 1, 2 and 3 to columns 5, 4 and 3; cols 1 maps sacks 1 and 2 to columns 2
      // and 1; anything else reads column 0. Example: key 3, cols 2 and sacks 1 read row 2, column
      // 5, giving 24.
      val col = if (cols == 2) {
         when (sacks) {
            1 -> 5
            2 -> 4
            3 -> 3
            else -> 0
         }
      } else {
         when {
            cols == 1 -> {
               when (sacks) {
                  1 -> 2
                  2 -> 1
                  else -> 0
               }
            }

            else -> 0
         }
      }
      return lookupTable[row][col]
   }

   /**
    * Builds a CustomCostEntryListModel from a custom CompletionCostEntry.
    */
   @JvmStatic
   fun toCustomCostEntryListModel(customCost:CompletionCostEntry):CustomCostEntryListModel {
      // A null note throws NullPointerException.
      return CustomCostEntryListModel(customCost.journalId, customCost.note!!, customCost.currency, customCost.unitCents, true)
   }

   /**
    * When given a file tree and a FileTreeVisitor, this method will traverse down
    * directories and files depth-first and call the handlers appropriately.
    *
    * @param file
    * @param visitor
    */
   @JvmStatic
   fun walkFileTree(file:File, visitor:FileTreeVisitor) {
      // preVisitDirectory runs before a directory's children and postVisitDirectory after them, and
      // visitFile runs for each file. An
      // unreadable directory is treated as empty.
      visitor.preVisitDirectory(file)
      // If this is called on a regular file, listFiles returns null, so that file gets
      // preVisitDirectory and postVisitDirectory but no visitFile.
      for (subItem in file.listFiles() ?: arrayOf()) {
         if (subItem.isDirectory) {
            walkFileTree(subItem, visitor)
         } else {
            visitor.visitFile(subItem)
         }
      }
      visitor.postVisitDirectory(file)
   }
}
