package app.editor.panels

import java.util.concurrent.Callable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/**
 * Null checks for provided values and the small shared helpers (hash steps, scheduler
 * initialisation, descriptor building) that the generated-style code calls.
 */
object Preconditions {

    /** One step of a data-class hash: (hash + value's hash) * 31, a null value counting 0. */
    @JvmStatic
    fun combineHash(hash: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * 31

    @JvmStatic
    fun <T> checkNotNull(value: T?): T {
        if (value == null) throw NullPointerException()
        return value
    }

    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T {
        if (value == null) throw NullPointerException(message)
        return value
    }

    @JvmStatic
    fun <T> checkNotNullFromProvides(value: T?): T {
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return value
    }

    @JvmStatic
    fun <T> checkNotNullFromComponent(value: T?): T {
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable component method")
        return value
    }

    /** A provided stream must be there: a null one throws, as for a @Provides method. */
    @JvmStatic
    fun <T> retain(value: T?): T = checkNotNullFromProvides(value)

    /** Calls the supplier once; its result must not be null, and a checked failure is rethrown unchecked. */
    @JvmStatic
    fun <T> initFromCallable(supplier: Callable<T>): T {
        val result = try {
            supplier.call()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Throwable) {
            throw RuntimeException(e)
        }
        return result ?: throw NullPointerException("Scheduler Callable result can't be null")
    }

    @OptIn(InternalSerializationApi::class)
    @JvmStatic
    fun createDescriptor(serialName: String, kind: SerialKind, typeParameters: Array<SerialDescriptor>): SerialDescriptor =
        buildSerialDescriptor(serialName, kind, *typeParameters)
}
