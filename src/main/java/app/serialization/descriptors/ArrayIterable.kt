/*
 * Makes a ReadOnlyArray iterable; each iterator() call starts a fresh ArrayIterator.
 */
package app.serialization.descriptors

import app.serialization.ReadOnlyArray

class ArrayIterable(val array: ReadOnlyArray) : Iterable<Any?> {

    override fun iterator(): Iterator<Any?> = ArrayIterator(array)
}
