/*
 * Accumulates one object's elements in parallel lists, where position i in elementNames,
 * elementDescriptors, elementAnnotations and elementOptionals describes element i;
 * ClassSerialDescriptor2 reads these lists directly.
 */
package app.serialization.descriptors

import kotlinx.serialization.descriptors.SerialDescriptor

/** Builds one logical object descriptor from its accumulated element metadata. */
class ClassSerialDescriptorBuilder(val serialName: String) {

    @JvmField
    var annotations: List<Annotation> = emptyList()

    @JvmField
    val elementNames: ArrayList<String> = ArrayList()

    @JvmField
    val elementNameSet: HashSet<String> = HashSet()

    @JvmField
    val elementDescriptors: ArrayList<SerialDescriptor> = ArrayList()

    @JvmField
    val elementAnnotations: ArrayList<List<Annotation>> = ArrayList()

    @JvmField
    val elementOptionals: ArrayList<Boolean> = ArrayList()

    fun addElement(elementName: String, descriptor: SerialDescriptor) {

        // Elements added here always get no annotations and are never optional.
        val annotations: List<Annotation> = emptyList()

        // HashSet.add returns false for a name already present, so a duplicate is rejected before
        // any list changes and the four lists keep the same length.
        if (!elementNameSet.add(elementName)) {
            val error = "Element with name '" + elementName + "' is already registered in " + serialName
            throw IllegalArgumentException(error.toString())
        }

        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptionals.add(false)
    }
}
