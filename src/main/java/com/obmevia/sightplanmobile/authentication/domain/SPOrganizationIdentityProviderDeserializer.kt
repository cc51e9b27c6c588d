/*
 * Maps an identity provider string to the provider enum with exact, case-sensitive matching; null
 * or any other text gives UNKNOWN.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.SPOrganizationIdentityProvider
import javax.inject.Inject

class SPOrganizationIdentityProviderDeserializer @Inject constructor() {

    fun fromString(value: String?): SPOrganizationIdentityProvider {
        return when (value) {
            "saml" -> SPOrganizationIdentityProvider.SAML
            "obmevia" -> SPOrganizationIdentityProvider.OBMEVIA
            else -> SPOrganizationIdentityProvider.UNKNOWN
        }
    }

}
