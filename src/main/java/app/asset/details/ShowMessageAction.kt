package app.asset.details

import androidx.fragment.app.Fragment
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar

/**
 * Shows [message] in a short snackbar on the fragment's view (AssetDetailObserver kind 1, the
 * view model's error messages).
 */
class ShowMessageAction(
    val message: String,
    val fragment: Fragment
) : () -> Unit {
    override fun invoke() {
        ContextColorResolver.makeSnackbar(fragment.requireView(), Snackbar.LENGTH_SHORT, message).show()
    }
}
