package serialization

import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable as builtinNullable
import kotlinx.serialization.builtins.serializer as builtinSerializer

/**
 * The element class is passed through so the serializer can build Array<E> for a non-reified E.
 */
@OptIn(ExperimentalSerializationApi::class)
public fun <T : Any, E : T?> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> {
    return ArraySerializer<T, E>(kClass, elementSerializer)
}

@Suppress("UNCHECKED_CAST")
public fun <E : Any> listSerializer(elementSerializer: KSerializer<E>): KSerializer<MutableCollection<E>> {
    // Backed by the list serializer, typed as a MutableCollection.
    return ListSerializer(elementSerializer) as KSerializer<MutableCollection<E>>
}

@Suppress("UNCHECKED_CAST")
public fun <K : Any, V : Any> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<MutableMap<K, V>> {
    return MapSerializer(keySerializer, valueSerializer) as KSerializer<MutableMap<K, V>>
}

@Suppress("UNCHECKED_CAST")
public fun <T> KSerializer<T>.nullable(): KSerializer<T?> {
    // Wraps only when the descriptor is not already nullable; otherwise the same serializer is
    // returned, cast to the nullable type.
    return if (!descriptor.isNullable) (this as KSerializer<Any>).builtinNullable as KSerializer<T?> else (this as KSerializer<T?>)
}

public fun String.Companion.serializer() {
    // Only touches the string serializer instance; nothing is returned.
    String.builtinSerializer()
}
