/*
 * An RxJava Function that casts its input to a list of RowState and wraps it in a Single. The
 * emitter is chosen by emitterType and is given key.
 */
package app.assets.filter

import app.emitters.EmitterDispatcher
import app.emitters.SourceEmitter
import app.status.RowState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

class ResultsToSingleMapper
(
    private val transformer: DefaultSingleUseCase,
    private val key: String,
    private val emitterType: Int
) : Function<Any, SingleSource<Any>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(rows: Any): SingleSource<Any> {
            // The elements are not checked. An input that is not a List throws ClassCastException
            // here.
            val results = rows as List<RowState>
            // Type 0 emits through SourceEmitter, any other type through the transformer's dispatcher
            return  when(emitterType)
            {
                0 -> Single.create(SourceEmitter(8, results, key))
                else -> Single.create(EmitterDispatcher(results,
                    3, key, transformer))
            }

    }

}
