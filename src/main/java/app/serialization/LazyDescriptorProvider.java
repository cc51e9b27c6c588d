/*
 * Function0 whose kind field chooses which of three descriptor-related values it computes from its
 * owner. Kind 0 returns the owner's child serializers. Kind 1 maps the type parameter serializers
 * to their descriptors and passes the result to DescriptorArrays.typeParameterDescriptors. Any
 * other kind builds descriptors from the owner together with the value of its descriptorsLazy.
 */
package app.serialization;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

public final class LazyDescriptorProvider implements Function0 {

    public final int kind;
    public final ReadOnlyArrayBase owner;

    public LazyDescriptorProvider(ReadOnlyArrayBase owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {

        int local = kind;

        switch (local) {
            case 0: {
                ReadOnlyArrayBase local2 = owner;
                GeneratedSerializer serializer = local2.generatedSerializer;
                KSerializer[] serializers;

                // A missing generated serializer and a null child array both fall back to the
                // shared EMPTY_SERIALIZERS array.
                if (serializer != null) {
                    serializers = serializer.childSerializers();
                    if (serializers != null) {
                       return serializers;
                    }
                }

                serializers = DescriptorArrays.EMPTY_SERIALIZERS;
                return serializers;
            }

            case 1: {
                ReadOnlyArrayBase local3 = owner;
                GeneratedSerializer serializer = local3.generatedSerializer;
                ArrayList obj = null;

                // Each type parameter serializer contributes its descriptor in array order. If the
                // serializer or its array is null, obj stays null and null is passed on.
                if (serializer != null) {
                    KSerializer<?>[] kSerializerArray = serializer.typeParametersSerializers();

                    if (kSerializerArray != null) {
                        ArrayList arrayList = new ArrayList(kSerializerArray.length);
                        int i = 0;
                        int i2 = kSerializerArray.length;
                        while (i < i2) {
                            KSerializer it = kSerializerArray[i];
                            arrayList.add(it.getDescriptor());
                            i++;
                        }
                        obj = arrayList;
                    }
                }
                return DescriptorArrays.typeParameterDescriptors(obj);
            }

            default: {
                ReadOnlyArrayBase local4 = owner;
                // Calling getValue forces descriptorsLazy. The cast requires that value to be a
                // SerialDescriptor array.
                return DescriptorArrays.buildDescriptors(local4, (kotlinx.serialization.descriptors.SerialDescriptor[]) local4.descriptorsLazy.getValue());
            }
        }
    }
}
