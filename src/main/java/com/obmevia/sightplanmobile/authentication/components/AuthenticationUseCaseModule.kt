/*
 * Maps each authentication use-case interface to its Impl class, so Dagger hands out the Impl
 * wherever the interface is requested. This covers password sign-in and the checks around it,
 * forgot password, single sign-on and organization lookup. Each binding only aliases a type, so
 * Dagger must be able to build every Impl through its own binding.
 */
package com.obmevia.sightplanmobile.authentication.components

import com.obmevia.sightplanmobile.authentication.domain.BuildAuthenticationRequestBodyUseCase
import com.obmevia.sightplanmobile.authentication.domain.BuildAuthenticationRequestBodyUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.BuildForgotPasswordRequestBodyUseCase
import com.obmevia.sightplanmobile.authentication.domain.BuildForgotPasswordRequestBodyUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.BuildSSOAuthenticationRequestBodyUseCase
import com.obmevia.sightplanmobile.authentication.domain.BuildSSOAuthenticationRequestBodyUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.CheckForPasswordMatchUseCase
import com.obmevia.sightplanmobile.authentication.domain.CheckForPasswordMatchUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.LookupOrganizationUseCase
import com.obmevia.sightplanmobile.authentication.domain.LookupOrganizationUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.PersistAuthenticationResponseUseCase
import com.obmevia.sightplanmobile.authentication.domain.PersistAuthenticationResponseUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCase
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.RequestForgotPasswordUseCase
import com.obmevia.sightplanmobile.authentication.domain.RequestForgotPasswordUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.RequestSSOAuthenticationUseCase
import com.obmevia.sightplanmobile.authentication.domain.RequestSSOAuthenticationUseCaseImpl
import com.obmevia.sightplanmobile.authentication.domain.ValidateAuthenticationResponseUseCase
import com.obmevia.sightplanmobile.authentication.domain.ValidateAuthenticationResponseUseCaseImpl
import dagger.Binds
import dagger.Module

@Module
interface AuthenticationUseCaseModule {

  @Binds
  fun requestAuthenticationUseCase( requestAuthenticationUseCaseImpl: RequestAuthenticationUseCaseImpl ):
    RequestAuthenticationUseCase

  /**
   * None of these bindings carries a scope annotation, so sharing of instances is decided entirely
   * by how each Impl class is scoped.
   */
  @Binds
  fun checkForPasswordMatchUseCase( checkForPasswordMatchUseCaseImpl: CheckForPasswordMatchUseCaseImpl ):
    CheckForPasswordMatchUseCase

  @Binds
  fun persistAuthenticationResponseUseCase( persistAuthenticationResponseUseCaseImpl: PersistAuthenticationResponseUseCaseImpl ):
    PersistAuthenticationResponseUseCase

  @Binds
  fun validateAuthenticationResponseUseCase( validateAuthenticationResponseUseCaseImpl: ValidateAuthenticationResponseUseCaseImpl ):
    ValidateAuthenticationResponseUseCase

  @Binds
  fun buildAuthenticationRequestBodyUseCase( buildAuthenticationRequestBodyUseCaseImpl: BuildAuthenticationRequestBodyUseCaseImpl ):
    BuildAuthenticationRequestBodyUseCase

  /**
   * Forgot password has its own request and body-builder pair, kept apart from the sign-in pair
   * above.
   */
  @Binds
  fun requestForgotPasswordUseCase( requestForgotPasswordUseCaseImpl: RequestForgotPasswordUseCaseImpl ):
    RequestForgotPasswordUseCase

  @Binds
  fun buildForgotPasswordRequestBodyUseCase( buildForgotPasswordRequestBodyUseCaseImpl: BuildForgotPasswordRequestBodyUseCaseImpl ):
    BuildForgotPasswordRequestBodyUseCase

  /**
   * Single sign-on likewise splits the request use case from the builder of its request body.
   */
  @Binds
  fun requestSsoAuthenticationUseCase( requestSSOAuthenticationUseCaseImpl: RequestSSOAuthenticationUseCaseImpl ):
    RequestSSOAuthenticationUseCase

  @Binds
  fun buildSsoAuthenticationRequestBodyUseCase(
    buildSSOAuthenticationRequestBodyUseCaseImpl: BuildSSOAuthenticationRequestBodyUseCaseImpl
  ): BuildSSOAuthenticationRequestBodyUseCase

  /**
   * Each interface may be bound only once across the component's modules. A second binding for the
   * same type is a Dagger compile-time error.
   */
  @Binds
  fun lookupOrganizationUseCase( lookupOrganizationUseCaseImpl: LookupOrganizationUseCaseImpl ):
    LookupOrganizationUseCase
}
