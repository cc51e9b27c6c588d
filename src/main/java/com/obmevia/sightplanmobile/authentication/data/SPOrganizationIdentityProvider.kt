package com.obmevia.sightplanmobile.authentication.data

/**
 * UNKNOWN gives a value to a provider that is neither SAML nor OBMEVIA.
 */
enum class SPOrganizationIdentityProvider  {
    SAML, OBMEVIA, UNKNOWN
}
