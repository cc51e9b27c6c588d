/*
 * Function0 that looks up a serializer for kClass by calling registry.primary with that class,
 * then wraps the result in a new SerializerHolder.
 */
package app.serialization;

import app.di2.CameraDispatcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public final class SerializerFactory implements Function0{

    public final CameraDispatcher registry;
    public final KClass kClass;

    public SerializerFactory(CameraDispatcher registry, KClass<?> kClass) {
        this.registry = registry;
        this.kClass = kClass;
    }

    @Override
    public final Object invoke() {
        // registry.primary must be a one-argument function that returns a KSerializer; otherwise
        // either cast throws ClassCastException.
        KSerializer<?> kSerializer = (KSerializer<?>) ((Function1) registry.primary).invoke(kClass);
        return new SerializerHolder(kSerializer);
    }
}
