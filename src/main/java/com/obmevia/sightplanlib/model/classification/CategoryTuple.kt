/*
 * Pairs a category id with a subcategory value, printed in a fixed readable form by toString.
 */
package com.obmevia.sightplanlib.model.classification

data class CategoryTuple(val categoryId: String?, val subcategory: String?) {
    override fun toString(): String {
        return "CategoryTuple(categoryId=" +
                categoryId +
                ", subcategory=" +
                subcategory +
                ")"
    }
}
