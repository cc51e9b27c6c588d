/*
 * Carries values between the screens of the sign-in flow as Bundles. Each Args class writes its
 * fields under fixed string keys in toBundle and reads them back in fromBundle. The Directions
 * classes pair a navigation action id with such a bundle. Reading is lenient for the mode, where a
 * missing or null value falls back to LOGIN, and for the one-time code credentials, where a
 * missing value becomes an empty string. A missing url throws instead. The keys in toBundle and
 * fromBundle must match each other, because a key renamed on one side only reads back as the
 * default.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.obmevia.sightplanmobile.R

/*
 * Arguments and directions of the authentication graph (R.navigation.authentication_graph). The
 * keys are the argument names that the graph declares; navArgs() reads each class through its
 * static fromBundle.
 */

private fun Bundle.modeArgument(key: String): AuthenticationScreenMode =
    getSerializable(key) as AuthenticationScreenMode? ?: AuthenticationScreenMode.LOGIN

/** The login screen: the authentication mode and the organization found by the lookup. */
data class AuthenticationFragmentArgs(
    val mode: AuthenticationScreenMode = AuthenticationScreenMode.LOGIN,
    val orgName: String? = null
) : NavArgs {
    /**
     * mode is stored as a Serializable, so AuthenticationScreenMode must stay serializable.
     * orgName may be null; putString stores that null, and getString reads it back as null.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("mode", mode)
        putString("org_name", orgName)
    }

    companion object {
        /**
         * Example: an empty Bundle yields mode LOGIN and orgName null, the same values as the
         * default constructor.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthenticationFragmentArgs =
            AuthenticationFragmentArgs(bundle.modeArgument("mode"), bundle.getString("org_name"))
    }
}

/** The one-time code screen, with the credentials typed on the login screen. */
data class AuthenticationMFAFragmentArgs(
    val mode: AuthenticationScreenMode,
    val orgName: String?,
    val username: String,
    val password: String
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("mode", mode)
        putString("org_name", orgName)
        putString("username", username)
        putString("password", password)
    }

    /**
     * A missing username or password becomes an empty string rather than null, which keeps the
     * non-null fields valid. mode still falls back to LOGIN.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthenticationMFAFragmentArgs =
            AuthenticationMFAFragmentArgs(
                bundle.modeArgument("mode"),
                bundle.getString("org_name"),
                bundle.getString("username") ?: "",
                bundle.getString("password") ?: ""
            )
    }
}

/** The organization lookup of single sign-on, with the mode the login screen ran in. */
data class SingleSignOnOrganizationLookupFragmentArgs(
    val authMode: AuthenticationScreenMode = AuthenticationScreenMode.LOGIN
) : NavArgs {
    /**
     * This class uses the key auth_mode, not mode, so fromBundle must read it with
     * modeArgument("auth_mode").
     */
    fun toBundle(): Bundle = Bundle().apply { putSerializable("auth_mode", authMode) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SingleSignOnOrganizationLookupFragmentArgs =
            SingleSignOnOrganizationLookupFragmentArgs(bundle.modeArgument("auth_mode"))
    }
}

/** The single sign-on page of the organization's identity provider. */
data class SingleSignOnWebViewFragmentArgs(val url: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("url", url) }

    /**
     * url has no default. A Bundle without it throws IllegalArgumentException, and a stored null
     * url is treated the same as a missing one.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SingleSignOnWebViewFragmentArgs =
            SingleSignOnWebViewFragmentArgs(
                bundle.getString("url") ?: throw IllegalArgumentException("Required argument \"url\" is missing")
            )
    }
}

/**
 * Holds a fixed action id and a ready Bundle. Each factory method below builds one from the
 * destination's Args class, so the destination reads the bundle back with the matching fromBundle.
 */
private class BundleDirections(override val actionId: Int, override val arguments: Bundle) : NavDirections

class AuthenticationFragmentDirections private constructor() {
    companion object {
        fun actionAuthenticationToAuthenticationMFA(
            mode: AuthenticationScreenMode,
            orgName: String?,
            username: String,
            password: String
        ): NavDirections = BundleDirections(
            R.id.action_authentication_to_authenticationMFA,
            AuthenticationMFAFragmentArgs(mode, orgName, username, password).toBundle()
        )

        fun actionAuthenticationFragmentToSingleSignOnOrganizationLookupFragment(
            authMode: AuthenticationScreenMode
        ): NavDirections = BundleDirections(
            R.id.action_authenticationFragment_to_singleSignOnOrganizationLookupFragment,
            SingleSignOnOrganizationLookupFragmentArgs(authMode).toBundle()
        )
    }
}

class SingleSignOnOrganizationLookupFragmentDirections private constructor() {
    /** To the login screen; mode and orgName are set before navigating. */
    class ActionSingleSignOnOrganizationLookupFragmentToAuthenticationFragment : NavDirections {
        /**
         * mode and orgName are read only when arguments is accessed. Values set after construction
         * but before navigating are therefore the ones that go into the bundle.
         */
        var mode: AuthenticationScreenMode = AuthenticationScreenMode.LOGIN
        var orgName: String? = null

        override val actionId: Int
            get() = R.id.action_singleSignOnOrganizationLookupFragment_to_authenticationFragment
        /**
         * A new Bundle is built on every access from the current mode and orgName.
         */
        override val arguments: Bundle
            get() = AuthenticationFragmentArgs(mode, orgName).toBundle()
    }

    companion object {
        fun actionSingleSignOnOrganizationLookupFragmentToSingleSignOnWebViewFragment(url: String): NavDirections =
            BundleDirections(
                R.id.action_singleSignOnOrganizationLookupFragment_to_singleSignOnWebViewFragment,
                SingleSignOnWebViewFragmentArgs(url).toBundle()
            )

        /**
         * Returns the mutable action with mode LOGIN and orgName null. The caller sets the fields
         * before passing the action to navigate.
         */
        fun actionSingleSignOnOrganizationLookupFragmentToAuthenticationFragment() =
            ActionSingleSignOnOrganizationLookupFragmentToAuthenticationFragment()
    }
}
