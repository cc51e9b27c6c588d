package app.scan

import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import app.asset.details.ActionLambda
import app.asset.details.AssetRiskRecallFragment
import app.asset.details.AssetSpecsFragment
import app.asset.details.WarrantyFragment
import app.attachments.DocumentStoreBase
import app.gl.GlTexture2
import app.map.ListSourceController
import app.map.MapFragment
import app.shared.GlErrorChecker
import app.assignment.state.FetchState
import app.taskresource.ResourceViewModel
import gl.GlConstants
import com.obmevia.sightplanlib.multiStores.ManagedStore
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetDuplicateFoundFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import com.obmevia.sightplanmobile.sites.SiteChooserView
import android.opengl.GLES20
import io.reactivex.rxjava3.core.ObservableEmitter
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException

// Shared lambda body; kind selects which lambda runs on the captured receiver. (Epoxy's and
// OkHttp's own lambdas merged here, kind 18 and the peer-certificate one, built by no project
// code, are left to those libraries.)
internal class SwitchLambda(
    private val receiver: Any,
    private val kind: Int
) : Function0<Any?> {
    // Wraps a certificate supplier, falling back to an empty list when the peer is unverified
    constructor(function: Function0<*>) : this(function, 23)

    /**
     * The cast for each kind throws ClassCastException if the receiver has another type.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> receiver as AssetDuplicateFoundFragment
            // The owner kinds call the inner lambda on every call and cast its result to
            // ViewModelStoreOwner.
            1 -> (receiver as SwitchLambda).invoke() as ViewModelStoreOwner
            // A form field fragment as its own view-model owner (its class is not in the tree).
            2 -> receiver as ViewModelStoreOwner
            3 -> (receiver as SwitchLambda).invoke() as ViewModelStoreOwner
            // Side-effect kinds return Unit, not the receiver.
            4 -> { (receiver as SiteChooserView).onShouldFinish(); Unit }
            5 -> receiver as AssetTabsFragment
            6 -> (receiver as SwitchLambda).invoke() as ViewModelStoreOwner
            7 -> (receiver as ActionLambda)() as ViewModelStoreOwner
            8 -> receiver as WarrantyFragment
            9 -> (receiver as SwitchLambda).invoke() as ViewModelStoreOwner
            10 -> receiver as AssetListFragment
            11 -> (receiver as SwitchLambda).invoke() as ViewModelStoreOwner
            12 -> receiver as AssetRiskRecallFragment
            13 -> (receiver as SwitchLambda).invoke() as ViewModelStoreOwner
            14 -> receiver as AssetSpecsFragment
            15 -> (receiver as SwitchLambda).invoke() as ViewModelStoreOwner
            16 -> { (receiver as MapFragment).binding.mapStyles.separator.visibility = View.VISIBLE; Unit }
            17 -> { (receiver as ListSourceController).itemCallback.invoke(); Unit }
            19 -> (receiver as DocumentStoreBase).localDatabaseManager.openDatabase(ManagedStore.LocationInfo)
            20 -> {
                val vm = receiver as ResourceViewModel
                vm.resourceHandler.updateFetchState(FetchState.FETCHING_RESOURCE_ENHANCEMENT, true)
                Unit
            }
            21 -> {
                val texture = receiver as GlTexture2
                // Minification uses nearest filtering and magnification uses linear filtering.
                // Both axes clamp to the edge.
                GLES20.glTexParameterf(texture.target, GlConstants.MIN_FILTER, GlConstants.NEAREST_FILTER)
                GLES20.glTexParameterf(texture.target, GlConstants.MAG_FILTER, GlConstants.LINEAR_FILTER)
                GLES20.glTexParameteri(texture.target, GlConstants.WRAP_S, GlConstants.CLAMP_TO_EDGE)
                GLES20.glTexParameteri(texture.target, GlConstants.WRAP_T, GlConstants.CLAMP_TO_EDGE)
                // This check runs once after all four calls, so an error from any of them is
                // reported under this label.
                GlErrorChecker.checkError("glTexParameter")
                Unit
            }
            // This returns a Boolean, not Unit.
            22 -> (receiver as ObservableEmitter<*>).isDisposed
            // Kind 23 (the certificate-supplier constructor). Only SSLPeerUnverifiedException
            // becomes an empty list. Other exceptions propagate.
            else -> try { (receiver as Function0<*>)() as List<*> } catch (_: SSLPeerUnverifiedException) { emptyList<X509Certificate>() }
        }
    }
}
