/*
 * Maps an organization lookup response to the UI result that decides the next login step. Only the
 * first organization is used: the injected deserializer parses its identity provider type string,
 * and the parsed value selects standard login, single sign-on, or an error. fromResponseAync
 * defers the mapping into a Single, and the companion gives a static entry point that delegates to
 * an instance.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.OrganizationLookupIdentityProvider
import com.obmevia.sightplanmobile.authentication.data.OrganizationLookupResponse
import com.obmevia.sightplanmobile.authentication.data.OrganizationLookupResponseItem
import com.obmevia.sightplanmobile.authentication.data.SPOrganizationIdentityProvider
import com.obmevia.sightplanmobile.authentication.ui.OrganizationLookupUIResult
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class OrganizationLookupUIResultCreator @Inject constructor(
    private val identityProviderSerializer: SPOrganizationIdentityProviderDeserializer
) {
    private fun buildResultForObmeVia(item: OrganizationLookupResponseItem): OrganizationLookupUIResult {
        return OrganizationLookupUIResult.StandardAuthRequired(
            orgName = item.name
        )
    }

    private fun buildResultForSaml(identityProvider: OrganizationLookupIdentityProvider): OrganizationLookupUIResult {
        // A SAML provider without a URL has nowhere to redirect, so this throws; inside
        // fromResponseAync the exception turns into an error signal on the Single.
        val redirectUrl = identityProvider.url ?: throw IllegalStateException(
            "Identity provider url is null on a saml org lookup response"
        )

        return OrganizationLookupUIResult.SingleSignOnRequired(
            url = redirectUrl
        )
    }

    private fun buildResultForUnknown(): OrganizationLookupUIResult {
        return OrganizationLookupUIResult.Error
    }

    //TODO create more specific error results for different situations
    fun forError(): OrganizationLookupUIResult {
        return OrganizationLookupUIResult.Error
    }

    fun fromResponse(response: OrganizationLookupResponse): OrganizationLookupUIResult {
        // An empty list means no match, and the check comes before indexing so that [0] cannot
        // fail.
        if (response.organizations.isEmpty()) return OrganizationLookupUIResult.NoOrgFound

        // Any organizations after the first are ignored.
        val item = response.organizations[0]
        val identityProviderType = item.identityProvider.type
        val identityProvider = identityProviderSerializer.fromString(identityProviderType)

        // The when expression has no else and covers all three provider values, so a new provider
        // value will not compile until it is handled here.
        return when (identityProvider) {
            SPOrganizationIdentityProvider.SAML -> buildResultForSaml(item.identityProvider)
            SPOrganizationIdentityProvider.OBMEVIA -> buildResultForObmeVia(item)
            SPOrganizationIdentityProvider.UNKNOWN -> buildResultForUnknown()
        }
    }

    fun fromResponseAync(response: OrganizationLookupResponse): Single<OrganizationLookupUIResult> {
        return Single.fromCallable {
            fromResponse(response = response)
        }
    }

    companion object {
        @JvmStatic
        fun fromResponseResult(creator: OrganizationLookupUIResultCreator, response: OrganizationLookupResponse): OrganizationLookupUIResult =
            creator.fromResponse(response)
    }
}
