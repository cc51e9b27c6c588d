/*
 * Lazily builds one descriptor per element. Each descriptor is named baseName + "." + the element
 * name, has kind CLASS and has no child descriptors. For example, baseName "A" with element names
 * "x" and "y" and count 2 yields descriptors named "A.x" and "A.y".
 */
package app.serialization;

import app.editor.panels.Preconditions;
import app.serialization.descriptors.SerialKinds;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ElementDescriptorsProvider implements Function0{

    public final int count;
    public final String baseName;
    public final ReadOnlyArray descriptorSource;

    public ElementDescriptorsProvider(int count, String baseName, ReadOnlyArray descriptor){
        this.count = count;
        this.baseName = baseName;
        this.descriptorSource = descriptor;
    }

    @Override
    public final Object invoke() {
        String baseName = this.baseName;

        int count = this.count;
        final SerialDescriptor[] stringArr = new SerialDescriptor[count];

        // The loop reads elementNames[0..count-1], so the array must hold at least count names or
        // it throws ArrayIndexOutOfBoundsException. A count of 0 returns an empty array.
        for (int i = 0; i < count; ++i) {
            var fileName = descriptorSource.elementNames[i];
            stringArr[i] = Preconditions.createDescriptor(
                    baseName + "." + fileName,
                    SerialKinds.CLASS,
                    new SerialDescriptor[0]
            );
        }
        return stringArr;
    }
}
