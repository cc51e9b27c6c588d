package sizing

import coil.size.SizeResolver

/** A [SizeResolver] that computes the size from a fixed [size]. */
class FixedSizeResolver(private val size: Size2) : SizeResolver {

  /**
   * Returns the same Size2 instance on every call.
   */
  override suspend fun size(): coil.size.Size = size.toCoilSize()

  override fun equals(other: Any?): Boolean {
    // Equal when the sizes are equal, consistent with hashCode.
    return this === other || other is FixedSizeResolver && size == other.size
  }

  override fun hashCode(): Int {
    return size.hashCode()
  }
}
