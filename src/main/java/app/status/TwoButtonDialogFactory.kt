/*
 * Builds a two-button dialog fragment whose parameters travel in its arguments Bundle under the
 * dialogInfo key.
 */
package app.status

import android.os.Bundle

import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

object TwoButtonDialogFactory {
    fun newInstance(dialogParams: TwoButtonDialogParams): TwoButtonBaseDialogFragment {
        val fragment = TwoButtonBaseDialogFragment()
        val args = Bundle()
        args.putParcelable("dialogInfo", dialogParams)
        fragment.arguments = args

        return fragment
    }
}
