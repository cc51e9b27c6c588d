package app.meltelix

/**
 * Why the asset data partner gave no match: the asset's address is outside its network, or the
 * lookup failed.
 */
enum class AssetErrorType {
    ADDRESS_ERROR,
    FAIL_ERROR
}
