package serialization

import app.serialization.AssetListViewModel
import app.serialization.ErrorLogger
import app.serialization.SetSerializer
import app.serialization.StringValueSerializer
import app.serialization.TypedArraySerializer
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * The element class is passed through so the serializer can build Array<E> for a non-reified E.
 */
public fun <T : Any, E : T?> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> {
    return TypedArraySerializer(kClass, elementSerializer)
}

public fun <E : Any> listSerializer(elementSerializer: KSerializer<E>): KSerializer<MutableCollection<E>> {
    // Backed by SetSerializer in mode 0, typed as a MutableCollection.
    return SetSerializer(elementSerializer, 0)
}

public fun <K : Any, V : Any> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<MutableMap<K, V>> {
    return ErrorLogger(keySerializer, valueSerializer, 1)
}

public fun <T> KSerializer<T>.nullable(): KSerializer<T?> {
    val serialDescriptor = descriptor
    // Wraps only when descriptor.b() is false; otherwise the same serializer is returned, cast to
    // the nullable type.
    return if (!serialDescriptor.b()) AssetListViewModel<Any>(this as KSerializer<Any>) as KSerializer<T?> else (this as KSerializer<T?>)
}

public fun String.Companion.serializer() {
    // Only touches the string serializer instance; nothing is returned.
    StringValueSerializer
}
