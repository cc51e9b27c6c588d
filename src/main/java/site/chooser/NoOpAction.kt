/*
 * Provides five shared no-argument callbacks that do nothing; the index only tells the instances
 * apart.
 */
package site.chooser

class NoOpAction(private val index: Int) : () -> Unit {

    override fun invoke() {}

    companion object {
        val NOOP_FIRST = NoOpAction(0)

        val NOOP_SECOND = NoOpAction(1)

        val NOOP_THIRD = NoOpAction(2)

        val NOOP_FOURTH = NoOpAction(3)

        val NOOP_FIFTH = NoOpAction(4)
    }
}
