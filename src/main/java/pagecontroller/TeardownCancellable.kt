/*
 * Cancellable for RxJava that, when cancel is called, releases the resource held in source: either
 * a page controller or a Retrofit call, chosen by kind.
 */
package pagecontroller

import app.paging.PageController
import com.obmevia.sightplanmobile.sites.data.LocationServices
import io.reactivex.rxjava3.functions.Cancellable
import retrofit2.Call
import timber.log.Timber

// Kind 0 destroys a page controller; any other kind cancels a Retrofit call.
class TeardownCancellable(
  val source: Any,
  val kind: Int
) : Cancellable {

  override fun cancel() {
    // Each branch casts source without checking it, so a source that doesn't match kind throws
    // ClassCastException.
    when (kind) {
      0 -> {
        val pageController = source as PageController

        Timber.v("PageControllerSource tearing down last controller = $pageController")
        pageController.destroyBase()
      }
      else -> {
        val cancelCall = source as Call<*>
        LocationServices.cancelNetworkCall(cancelCall)
      }
    }
  }

}
