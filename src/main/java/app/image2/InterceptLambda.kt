/*
 * Captures the arguments for a suspend call to c.b. The Ref holders are read only when invoke
 * runs, so values assigned after construction are the ones passed.
 */
package app.image2

import coil.request.ImageRequest as ImageOptions
import coil.request.Options as LoaderOptions
import coil.EventListener
import coil.intercept.c
import kotlin.jvm.internal.Ref
import registry.Options
import repository.FetchResult2

internal class InterceptLambda constructor(
    private val interceptor: c,
    private val contextRef: Ref.ObjectRef<FetchResult2?>?,
    private val requestRef: Ref.ObjectRef<Options?>?,
    private val optionsRef: ImageOptions,
    private val dataRef: Any?,
    private val paramsRef: Ref.ObjectRef<LoaderOptions?>,
    private val listener: EventListener?
) {
    /**
     * Throws NullPointerException if a required Ref or its element is still null at this point.
     */
    suspend operator fun invoke(): Any? = c.b(
        interceptor,
        contextRef!!.element!!,
        requestRef!!.element!!,
        optionsRef,
    dataRef,
    paramsRef.element!!,
    listener
    )
}
