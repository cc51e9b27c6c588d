package dallaRix

import kotlin.jvm.internal.Lambda

/**
 * Forwards each invocation to [block]; every [mode] behaves the same.
 */
class DelegatingFunction0 : Lambda<Any?>, () -> Any? {
    @JvmField val block: () -> Any?
    @JvmField val mode: Int

    /**
     * Arity 0 matches the no-argument invoke.
     */
    constructor(block: () -> Any?, mode: Int) : super(0) {
        this.mode = mode
        this.block = block
    }

    /**
     * Both branches call block, so the result never depends on mode.
     */
    override fun invoke(): Any? =
        if (mode == 0) block() else block()
}
