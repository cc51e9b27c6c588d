/*
 * Delegates every SerialDescriptor member except serialName to the wrapped descriptor, so the
 * result keeps the same kind, elements, annotations, nullability and inline flag under a different
 * name. It defines no equals or hashCode of its own, so two wrappers compare by identity.
 */
package app.serialization.descriptors

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

/** Descriptor wrapper that preserves structure but replaces the logical serial name. */
class NamedSerialDescriptor(override val serialName: String, private val original: SerialDescriptor) : SerialDescriptor {

    override val isNullable: Boolean
        get() = this.original.isNullable

    /**
     * Element lookups go to the original, so element names and indices stay the same.
     */
    override fun getElementIndex(name: String): Int {

        return this.original.getElementIndex(name)
    }

    override val elementsCount: Int
        get() = this.original.elementsCount

    override fun getElementName(index: Int): String {

        return this.original.getElementName(index)
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {

        return this.original.getElementAnnotations(index)
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {

        return this.original.getElementDescriptor(index)
    }

    override val annotations: List<Annotation>
        get() = this.original.annotations

    override val kind: SerialKind
        get() = this.original.kind

    override fun isElementOptional(index: Int): Boolean {

        return this.original.isElementOptional(index)
    }

    override val isInline: Boolean
        get() = this.original.isInline
}
