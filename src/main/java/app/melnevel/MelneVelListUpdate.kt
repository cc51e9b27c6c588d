package app.melnevel

/**
 * The hashCode equals 31*(31*h + 0) + itemCount, as if a null diffResult were a third field.
 */
data class MelneVelListUpdate(val newModels: List<*>, val itemCount: Int) {
    // No diff result is kept, so it always counts as null.
    override fun hashCode(): Int = newModels.hashCode() * 961 + itemCount.hashCode()

    override fun toString(): String =
        "MelneVelListUpdate(newModels=$newModels, diffResult=null, itemCount=$itemCount)"
}
