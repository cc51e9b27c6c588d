package providers

/**
 * A dagger module of the storage component (AppAccess.getDataStorageComponent); the kind selects
 * which of its bindings a factory built from it provides.
 */
class ProviderModule(@JvmField val kind: Int)
