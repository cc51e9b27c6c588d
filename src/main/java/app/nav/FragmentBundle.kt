package app.nav

import androidx.fragment.app.Fragment

/**
 * A screen's fragment and the tag it is shown under. Being a data class, two bundles are equal
 * when both their fragment and their tag are equal.
 */
data class FragmentBundle(@JvmField val fragment: Fragment, @JvmField val key: String) {

    val tag: String
        get() = key

    val bundleFragment: Fragment
        get() = fragment

    val bundleTag: String
        get() = key
}
