/*
 * Inflates the toolbar_button layout and gets CostPreviewViewModel from the storage component's
 * factory in onCreate. The class is open for extension. setToolbarTitle sets the title and
 * installs a tinted close icon whose tap finishes the hosting activity.
 */
package app.mediapreview

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.ToolbarButtonBinding
import app.di2.ViewModelProviderFactory
import app.sync.StorageComponentImpl
import com.google.android.material.appbar.MaterialToolbar
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R

open class CostPreviewFragment : Fragment() {

    lateinit var fragmentBinding: ToolbarButtonBinding
    lateinit var viewModel: CostPreviewViewModel
    private lateinit var viewModelFactory: ViewModelProviderFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = ((AppAccess.getDataStorageComponent(requireContext())) as StorageComponentImpl).createViewModelMap()
        viewModel = ViewModelProvider(this, viewModelFactory).get(CostPreviewViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                inflater, R.layout.toolbar_button, container, false
        )
        fragmentBinding = binding as ToolbarButtonBinding
        return fragmentBinding.root
    }


    /**
     * Must run after onCreateView, because reading the lateinit fragmentBinding before then throws
     * UninitializedPropertyAccessException.
     */
    fun setToolbarTitle(titleString: String) {
        val toolbar: MaterialToolbar = fragmentBinding.toolbarBinding.toolbar
        toolbar.title = titleString
        val drawable = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_close)!!
        // The colour attribute is resolved against the Toolbar_ToolbarAttributes style layered on
        // the toolbar's context, so appIconColor comes from that style.
        val context = ContextThemeWrapper(toolbar.context, R.style.Toolbar_ToolbarAttributes)
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.appIconColor, typedValue, true)
        // With resolveRefs set to true, references are followed, so data holds the final colour
        // value used for the tint.
        val color = typedValue.data
        drawable.setTint(color)
        toolbar.navigationIcon = drawable
        // activity!! throws if the fragment is no longer attached when the icon is tapped.
        toolbar.setNavigationOnClickListener { activity!!.finish() }
    }
}
