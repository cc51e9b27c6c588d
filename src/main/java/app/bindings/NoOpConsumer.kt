package app.bindings

import io.reactivex.rxjava3.functions.Consumer

// Type 0 receives Boolean values, any other type receives level values; both are ignored.
internal class NoOpConsumer(private val type: Int) : Consumer<Any> {

    /**
     * Every instance discards its value, so both shared handlers behave the same.
     */
    override fun accept(value: Any) {
        //no op
    }


    companion object {

        @JvmField
        val trueHandler: NoOpConsumer = NoOpConsumer(0)
        @JvmField
        val falseHandler: NoOpConsumer = NoOpConsumer(1)
    }
}
