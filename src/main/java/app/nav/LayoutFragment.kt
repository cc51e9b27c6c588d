/*
 * A fragment with no logic of its own that inflates one fixed layout, passing false so the
 * fragment manager attaches the view to its container.
 */
package app.nav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obmevia.sightplanmobile.R

class LayoutFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_fragment_inflate, container, false)
    }

}
