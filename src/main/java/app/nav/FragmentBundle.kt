package app.nav

import androidx.fragment.app.Fragment

/**
 * Being a data class, two bundles are equal when both their fragment and their tag are equal.
 */
data class FragmentBundle(@JvmField val bundleFragment: Fragment, @JvmField val bundleTag: String)
