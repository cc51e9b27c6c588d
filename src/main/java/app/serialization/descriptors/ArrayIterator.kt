package app.serialization.descriptors

import app.serialization.ReadOnlyArray

/** Iterates over the elements of a [ReadOnlyArray] from the first to the last. */
class ArrayIterator(val array: ReadOnlyArray) : Iterator<Any?> {

    /**
     * Counts the elements not yet returned; with 3 elements, next() reads indices 0, 1, 2 as this
     * drops 3, 2, 1.
     */
    var index: Int = array.elementsCount

    override fun hasNext(): Boolean {

        return index > 0
    }

    override fun next(): Any? {

        // Reads before decrementing, so the first call reads elementsCount minus elementsCount,
        // which is 0.
        val sourceIndex: Int = array.elementsCount - index--
        return array.elements[sourceIndex]
    }
}
