/*
 * Provides, once per activity scope, a Retrofit-generated AuthenticationService and Moshi JSON
 * adapters for authentication responses and SAML success parameters. All three are built from the
 * Retrofit and Moshi instances the enclosing graph supplies.
 */
package com.obmevia.sightplanmobile.authentication.components

import com.obmevia.sightplanmobile.application.daggerScopes.ActivityScope
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import com.obmevia.sightplanmobile.authentication.data.AuthenticationService
import com.obmevia.sightplanmobile.authentication.ui.SamlSuccessParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
interface AuthenticationNetworkingModule {

  /**
   * The provider bodies sit in the companion object because an interface module can only declare
   * abstract bindings.
   */
  companion object {

    @Provides
    @ActivityScope
    fun provideAuthenticationService( retrofit: Retrofit ): AuthenticationService =
      retrofit.create( AuthenticationService::class.java )

    @Provides
    @ActivityScope
    fun provideAuthenticationResponseJsonAdapter( moshi: Moshi ): JsonAdapter<AuthenticationResponse> =
      moshi.adapter( AuthenticationResponse::class.java )

    @Provides
    @ActivityScope
    fun provideSamlParamsJsonAdapter( moshi: Moshi ): JsonAdapter<SamlSuccessParams> =
      moshi.adapter( SamlSuccessParams::class.java )
  }
}
