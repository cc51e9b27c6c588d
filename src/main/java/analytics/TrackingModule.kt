package analytics

/**
 * A dagger module of the storage component (AppAccess.getDataStorageComponent); the kind selects
 * which of its bindings a factory built from it provides.
 */
class TrackingModule(@JvmField val kind: Int)
