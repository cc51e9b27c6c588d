/*
 * Declares an activity-scoped Dagger subcomponent for the sign-in screens. It fills fields in the
 * password and single sign-on fragments and hands out the request-authentication use case and the
 * view-model factory.
 */
package com.obmevia.sightplanmobile.authentication.components

import com.obmevia.sightplanmobile.application.daggerScopes.ActivityScope
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCase
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragment
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnOrganizationLookupFragment
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnWebViewFragment
import dagger.Subcomponent
import app.di2.ViewModelProviderFactory

@ActivityScope
@Subcomponent
interface AuthenticationComponent {

  /**
   * Each inject overload fills the injectable fields of that one fragment type, so the fragment
   * must call it before using them.
   */
  fun inject( authenticationFragment: AuthenticationFragment )
  fun inject(ssoOrganizationLookupFragment: SingleSignOnOrganizationLookupFragment)
  fun inject( ssoWebViewFragment: SingleSignOnWebViewFragment )

  fun requestAuthUseCase(): RequestAuthenticationUseCase

  fun viewModelFactory(): ViewModelProviderFactory

  /**
   * The builder takes no inputs, so build() can only use bindings that come from the parent graph
   * or from injectable constructors.
   */
  @Subcomponent.Builder
  interface Builder {

    fun build(): AuthenticationComponent
  }
}
