package factories

/**
 * A dagger module of the storage component; the kind selects which of its bindings a factory
 * built from it provides.
 */
class FactoryModule(@JvmField val kind: Int)
