/*
 * Implements a kotlinx.serialization SerialDescriptor over the element lists gathered by
 * ClassSerialDescriptorBuilder. The constructor copies those lists into arrays indexed by element
 * position, so each getElement lookup reads that slot of the matching array, and it builds a
 * name-to-index map for getElementIndex. Equality and the cached hash use the serial name, the
 * type-parameter descriptors, and each element descriptor's serial name and kind, but not element
 * names, annotations or optional flags.
 */
package app.serialization.descriptors

import app.serialization.DescriptorArrays
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.internal.CachedNames

/** Serial descriptor built from the elements collected in a [ClassSerialDescriptorBuilder]. */
class ClassSerialDescriptor2(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder
) : SerialDescriptor, CachedNames {

    override val annotations: List<Annotation> = builder.annotations

    /**
     * Returned as serialNames for CachedNames.
     */
    private val elementNameSet: HashSet<String> = builder.elementNames.toHashSet()
    private val elementNames: Array<String> = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = DescriptorArrays.toDescriptorArray(builder.elementDescriptors)
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptionals: BooleanArray = builder.elementOptionals.toBooleanArray()
    private val elementIndices: Map<String, Int>
    private val typeParameterDescriptors: Array<SerialDescriptor> = DescriptorArrays.toDescriptorArray(typeParameters)
    /**
     * Computed on the first hashCode() call and then reused; Kotlin's default lazy mode is
     * synchronized. Element descriptors contribute only serialName and kind, which are the fields
     * equals compares, so equal descriptors hash alike.
     */
    private val hashCodeLazy: Lazy<Int> = lazy {
        var result = serialName.hashCode()
        result = 31 * result + typeParameterDescriptors.contentHashCode()
        for (descriptor in elementDescriptors) {
            result = 31 * result + descriptor.serialName.hashCode()
            result = 31 * result + descriptor.kind.hashCode()
        }
        result
    }

    /**
     * Maps each element name to its position; for example, names [id, name] give {id=0, name=1}.
     */
    init {
        val elementNamesList: Iterable<IndexedValue<String>> = elementNames.withIndex()
        val destination: ArrayList<Pair<String, Int>> = ArrayList()
        for (item: IndexedValue<String> in elementNamesList) {
            destination.add(item.value to item.index)
        }
        elementIndices = destination.toMap()
    }

    override val serialNames: Set<String>
        get() = elementNameSet

    override val isNullable: Boolean
        get() = false

    // Unknown names map to -3.
    override fun getElementIndex(name: String): Int {

        // -3 is the value of CompositeDecoder.UNKNOWN_NAME, which decoders treat as an
        // unrecognized key.
        return elementIndices[name] ?: -3
    }

    override fun getElementName(index: Int): String {

        return elementNames[index]
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }
        if (other !is ClassSerialDescriptor2) {
            return false
        }
        // Cheap checks come first; the loop then compares only descriptor serial names and kinds,
        // reading the other side through getElementDescriptor.
        if (serialName != other.serialName || !typeParameterDescriptors.contentEquals(other.typeParameterDescriptors) || elementsCount != other.elementsCount) {
            return false
        }
        // elementsCount comes from the constructor, not from the builder's list sizes, so this
        // loop and toString index the arrays up to it.
        for (index in 0 until elementsCount) {
            if (elementDescriptors[index].serialName != other.getElementDescriptor(index).serialName || elementDescriptors[index].kind != other.getElementDescriptor(index).kind) {
                return false
            }
        }
        return true
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {

        return elementAnnotations[index]
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {

        return elementDescriptors[index]
    }

    override fun hashCode(): Int = hashCodeLazy.value

    override fun isElementOptional(index: Int): Boolean {

        return elementOptionals[index]
    }

    override val isInline: Boolean
        get() = false

    override fun toString(): String {

        // Yields, for example, Person(id: kotlin.Int, name: kotlin.String): serialName plus '(' as
        // the prefix, then each element's name and descriptor serial name.
        return (0 until elementsCount).joinToString(
            ", ",
            StringBuilder().append(serialName).append('(').toString(),
            ")"
        ) { index ->
            getElementName(index) + ": " + getElementDescriptor(index).serialName
        }
    }
}
