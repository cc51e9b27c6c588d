package com.obmevia.sightplanlib.model.task.form

/**
 * An enumeration type for all the valid types available for a form field. No additional types are
 * allowed.
 */
enum class FormFieldType {
    /**
     * Declaration order fixes each constant's ordinal and natural ordering.
     */
    Photo,
    Audio,
    Signature,
    Text,
    Number,
    Currency,
    SingleSelection,
    MultiSelection,
    RatingSelection,
    Date
}
