/*
 * Base for the preview screens. onCreate gets a view-model factory from the app's storage
 * component and takes a MediaPreviewViewModel from it. onCreateView inflates the rating pager
 * layout, attaches this fragment's ImagePreviewPagerAdapter to the ViewPager and registers the
 * fragment for page changes. Subclasses may override onPageSelected, while the two scroll
 * callbacks are final and empty. setupToolbar reads fragmentBinding, so it works only after
 * onCreateView.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.click.SwitchClickListener
import app.databinding.RatingPagerBaseBinding
import app.di2.ViewModelProviderFactory
import app.sync.StorageComponentImpl
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp

abstract class PreviewBaseFragment : Fragment(), ViewPager.OnPageChangeListener {

  lateinit var viewModelFactory: ViewModelProviderFactory

  lateinit var viewModel: MediaPreviewViewModel
  /**
   * Created with the fragment, so the same adapter is reused if the view is created again.
   */
  val pageAdapter: ImagePreviewPagerAdapter = ImagePreviewPagerAdapter()

  lateinit var fragmentBinding: RatingPagerBaseBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val app = ObmeViaMobileApp.instance
    viewModelFactory =
      (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()
    // A provider scoped to this fragment returns the same instance across configuration changes,
    // so the view model's state outlives a rotation.
    viewModel = ViewModelProvider(this, viewModelFactory)[MediaPreviewViewModel::class.java]
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    // attachToRoot is false because the fragment manager adds the returned root itself.
    fragmentBinding = DataBindingUtil.inflate(
        inflater,
        R.layout.rating_pager_base, container, false
    )

    val pager = fragmentBinding.pager

    pager.adapter = pageAdapter

    // Page events come back to the listener methods below.
    pager.addOnPageChangeListener(this)

    return fragmentBinding.root
  }

  final override fun onPageScrollStateChanged(state: Int) {}

  final override fun onPageScrolled(
    position: Int,
    positionOffset: Float,
    positionOffsetPixels: Int
  ) {
  }

  override fun onPageSelected(position: Int) {}

  // viewModel and fragmentBinding are read through their property getters (getViewModel() /
  // fragmentBinding from Java).

  fun setupToolbar(title: String?) {
    val toolbar = fragmentBinding.toolbar.toolbar

    // A null title shows as empty text.
    toolbar.title = title ?: ""
    val drawable =
      ContextCompat.getDrawable(toolbar.context, R.drawable.ic_action_name2)!!

    // The themed wrapper makes the attribute lookup use this style's values rather than the
    // toolbar's own theme.
    val contextThemeWrapper: ContextThemeWrapper = ContextThemeWrapper(
        toolbar.context,
        R.style.ActivityViewsAppTheme
    )

    // Tint the navigation icon with the theme's on-primary colour.
    val value = TypedValue()
    // Passing true follows references, so value.data holds the final colour and not a resource id.
    contextThemeWrapper.theme.resolveAttribute(
        R.attr.colorOnPrimary, value, true
    )

    drawable.setTint(value.data)

    toolbar.navigationIcon = drawable
    toolbar.setNavigationOnClickListener(SwitchClickListener(this, 23))
  }
}
