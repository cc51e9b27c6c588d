/*
 * Registers four sign-in view models in Dagger's multibound map of ViewModel providers, each keyed
 * by its class. A factory can then build the right one when a screen asks for that class.
 */
package com.obmevia.sightplanmobile.authentication.components

import androidx.lifecycle.ViewModel
import com.obmevia.sightplanmobile.application.ViewModelKey
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationActivityViewModel
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragmentViewModel
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnOrganizationLookupViewModel
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnWebViewViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface AuthenticationViewModelModule {

  @Binds
  @IntoMap
  @ViewModelKey(AuthenticationFragmentViewModel::class)
  fun authenticationFragmentViewModel( viewModel: AuthenticationFragmentViewModel ): ViewModel

  @Binds
  @IntoMap
  @ViewModelKey(AuthenticationActivityViewModel::class)
  fun authenticationActivityViewModel( viewModel: AuthenticationActivityViewModel ): ViewModel

  @Binds
  @IntoMap
  @ViewModelKey(SingleSignOnOrganizationLookupViewModel::class)
  fun ssoLookupViewModel( viewModel: SingleSignOnOrganizationLookupViewModel ): ViewModel

  @Binds
  @IntoMap
  @ViewModelKey(SingleSignOnWebViewViewModel::class)
  fun ssoWebViewModel( viewModel: SingleSignOnWebViewViewModel ): ViewModel
}
