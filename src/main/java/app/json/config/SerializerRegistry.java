/*
 * Abstract source of kotlinx serializers: subclasses register them into a module collector and
 * look one up by class and type-argument serializers.
 */
package app.json.config;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.modules.SerializersModuleCollector;

public abstract class SerializerRegistry {

    public abstract void registerSerializers(SerializersModuleCollector collector);

    public abstract KSerializer findSerializer(KClass kClass, List params);

    /**
     * Looks up with an empty argument list, so it suits classes with no type parameters.
     */
    public static KSerializer serializerOf(SerializerRegistry registry, KClass kClass) {
        List params = CollectionsKt.emptyList();

        return registry.findSerializer(kClass, params);
    }
}
