package com.obmevia.sightplanmobile.authentication.marketing

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.databinding.TabViewPagerBinding
import app.storage.WindowApiHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import imageutil.ImageUtils

/**
 * Fragment to display onBoarding screens to new users.
 */
open class OnBoardingTabFragment : Fragment(), OnBoardingSignInTextClickListener {
    private var _binding: TabViewPagerBinding? = null
    /**
     * Throws if read before onCreateView has inflated the view.
     */
    internal val binding get() = _binding!!

    /**
     * Call back used to remove fragment properly on back press.
     */
    private val onBackPressedCallback = getOnBackPressedCallback()

    /**
     * Call back used to handle on page changes.
     */
    private val onPageChangeCallback = getOnPageChangeCallback()

    /**
     * Registered with this fragment as lifecycle owner, so back presses reach the callback only
     * while the fragment is started.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Used to handle call back for back press.
     */
    private fun getOnBackPressedCallback() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setBackPressed()
        }
    }

    /**
     * Used to handle onPageChange call back.
     */
    private fun getOnPageChangeCallback() = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Posted so the button is updated on a later pass of the view's message queue, not
            // inside the pager's callback.
            binding.root.post { if (_binding != null) setBottomButton(position) }
        }
    }

    /**
     * Navigate to SignIn screen.
     */
    private fun navigateToSignIn() {
        val onBoardingTabFragment = OnBoardingTabFragmentDirections.actionOnboardingFragmentToAuthenticationFragment()
        // The flag is stored before navigating, so shouldShowOnBoardingScreen returns false from
        // then on.
        setDidShowOnBoardingScreen()
        findNavController().navigate(onBoardingTabFragment)
    }

    /**
     * Goes back to the previous tab, or leaves the screen when the first tab is shown.
     */
    private fun setBackPressed() {
        val currentSelectedTabForwardPosition = binding.onBoardingTabs.selectedTabPosition
        if (currentSelectedTabForwardPosition > 0) {
            binding.onBoardingTabs.getTabAt(currentSelectedTabForwardPosition - 1)!!.select()
        } else {
            // The callback is removed first. Otherwise the activity's back press would be routed
            // straight back here and never leave the screen.
            onBackPressedCallback.remove()
            requireActivity().onBackPressed()
        }
    }

    /**
     * Page 0 has no button, pages 1 to 4 show "skip tip" and page 5 shows "get started". Every
     * visible button leads to sign-in.
     */
    internal fun setBottomButton(currentPosition: Int) {
        val onBoardingBottomButtonController = OnBoardingBottomButtonController(binding.onboardingBottomButton)
        when (currentPosition) {
            0 -> onBoardingBottomButtonController.getButton(OnBoardingBottomButtonState.INVISIBLE_STATE)

            1, 2, 3, 4 -> onBoardingBottomButtonController.getButton(
                OnBoardingBottomButtonState.SKIP_TIP_STATE
            )

            5 -> onBoardingBottomButtonController.getButton(OnBoardingBottomButtonState.SIGN_IN_STATE)
        }
        setBottomButtonClickListener()
    }

    private fun setBottomButtonClickListener() {
        // Set on every page change. On page 0 the button is GONE, so it cannot be clicked.
        binding.onboardingBottomButton.root.setOnClickListener { navigateToSignIn() }
    }

    private fun setEdgeToEdgeUI() {
        val window = requireActivity().window
        val windowInsetsController =
            WindowCompat.getInsetsController(window, binding.root)

        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Make status bar transparent
        window.statusBarColor = Color.TRANSPARENT
        // Make navigation bar transparent
        window.navigationBarColor = Color.TRANSPARENT
        // Dark icons for status bar.
        windowInsetsController.isAppearanceLightStatusBars = true
        // Dark icons for navigation bar.
        windowInsetsController.isAppearanceLightNavigationBars = true
        // Each view gets its own listener: the tabs take the top inset, the button takes the
        // bottom inset.
        setInsetTopViewParams()
        setInsetBottomViewParams()
    }

    /**
     * Use to set edge to edge UI apply window insets to bottom button view.
     */
    private fun setInsetBottomViewParams() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.onboardingBottomButton.root) { view, windowInsets ->
            windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).also {
                view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The button's margin is the base dimension plus the system bar height. With a
                    // 16px base and a 48px navigation bar, the margin becomes 64px.
                    bottomMargin =
                        resources.getDimensionPixelSize(R.dimen.onboarding_button_margin_bottom) + it.bottom
                }
            }
            // Consumed here, so the button's children receive no further insets.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Use to set edge to edge UI apply window insets to top tabs view.
     */
    private fun setInsetTopViewParams() {
        val attr = requireActivity().window.attributes
        // The cutout mode is set only on API 28 and above, where display cutouts exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowApiHelper.setAlwaysCutoutMode(attr)
            requireActivity().window.attributes = attr
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.onBoardingTabs) { view, windowInsets ->
            windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).also {
                view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The base tab margin plus the status bar height keeps the tabs below the
                    // status bar while content draws behind it.
                    topMargin =
                        resources.getDimensionPixelSize(R.dimen.view_pager_tab_top_margin) + it.top
                }
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setViewPagerTabs() {
        val viewPager = binding.onBoardingViewPager
        val tabLayout = binding.onBoardingTabs
        // The mediator calls this once per tab. Each call sets the end margin on every tab view
        // the layout holds at that moment, found by position under the layout's first child.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(tabLayout, this, tab, position)
        }.attach()
        // Page changes drive the bottom button through setBottomButton.
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = TabViewPagerBinding.inflate(inflater, container, false)
        // The adapter must be set before setViewPagerTabs, because TabLayoutMediator.attach needs
        // the pager to have an adapter.
        binding.onBoardingViewPager.adapter = OnBoardingPagerAdapter(this)
        setEdgeToEdgeUI()
        setViewPagerTabs()
        return binding.root
    }

    override fun onDestroyView() {
        binding.onBoardingViewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroyView()
        _binding = null
    }

    override fun onSignInTextClick() {
        navigateToSignIn()
    }

    companion object {
        /**
         * The tabs' insets (OnBoardingInsetsListener 0): the base tab margin plus the status bar
         * height keeps the tabs below the status bar while content draws behind it.
         */
        @JvmStatic
        fun applyTopInsets(fragment: OnBoardingTabFragment, view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).also {
                view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin =
                        fragment.resources.getDimensionPixelSize(R.dimen.view_pager_tab_top_margin) + it.top
                }
            }
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * The bottom button's insets (OnBoardingInsetsListener 1): the button's margin is the base
         * dimension plus the system bar height (a 16px base and a 48px navigation bar give 64px).
         * Consumed here, so the button's children receive no further insets.
         */
        @JvmStatic
        fun applyBottomInsets(fragment: OnBoardingTabFragment, view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).also {
                view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin =
                        fragment.resources.getDimensionPixelSize(R.dimen.onboarding_button_margin_bottom) + it.bottom
                }
            }
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * The bottom button's click: every visible button leads to sign-in.
         */
        @JvmStatic
        fun onBottomButtonClick(fragment: OnBoardingTabFragment, view: View) {
            fragment.navigateToSignIn()
        }

        private const val MARKETING_SCREENS_DISPLAYED_PREFERENCE_KEY =
            "MARKETING_SCREENS_DISPLAYED_PREFERENCE_KEY"

        /**
         * Stored as a boolean preference in the application context, so it does not depend on this
         * fragment's lifetime.
         */
        fun setDidShowOnBoardingScreen() {
            ImageUtils.putBooleanPref(
                AppAccess.getAppContext(),
                MARKETING_SCREENS_DISPLAYED_PREFERENCE_KEY, true
            )
        }

        /**
         * Returns true until setDidShowOnBoardingScreen has stored the flag.
         */
        fun shouldShowOnBoardingScreen(): Boolean {
            return !ImageUtils.getBooleanPref(
                AppAccess.getAppContext(),
                MARKETING_SCREENS_DISPLAYED_PREFERENCE_KEY
            )
        }

        /** The tab mediator's configuration: sets the end margin of every tab view. */
        @JvmStatic
        fun configureTab(tabLayout: TabLayout, fragment: OnBoardingTabFragment, tab: TabLayout.Tab, position: Int) {
            val parent = tab.parent!!
            for (i in 0 until parent.tabCount) {
                ((tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                    .layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                    fragment.resources.getDimensionPixelSize(R.dimen.onboarding_tab_margin)
            }
        }
    }
}
