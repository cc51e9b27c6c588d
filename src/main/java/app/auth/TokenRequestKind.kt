package app.auth

/**
 * Why the mobile purchasing token could not be had: the token request itself failed (an HTTP
 * error from the server), or anything else went wrong. MobilePurchasingViewModel.errorState
 * carries it; the purchasing screen shows its local error page for either.
 */
enum class TokenRequestKind {
    TOKEN_FETCH,
    UNKNOWN
}
