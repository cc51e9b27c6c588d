/*
 * Holds popup settings read from and written to a string-keyed map: getFromMap builds an instance
 * from loosely typed input, and toMap writes it back using the popup type's toString text.
 */
package com.obmevia.sightplanlib.model.task.selection

import com.obmevia.sightplanlib.model.task.PrideZaPopUpType

data class SolsaNoSettings(val enabled: Boolean = false,
                            val compareTo: String? = null,
                            val popUpType: PrideZaPopUpType) {

    fun toMap(): Map<String, Any?> {
        return mapOf(
                ENABLED to enabled,
                COMPARE_TO to compareTo,
                POP_UP to popUpType.toString()
        )
    }

    companion object {
        private const val COMPARE_TO = "compareTo"
        private const val ENABLED = "enabled"
        private const val POP_UP = "popUp"

        /**
         * Any string other than "yes" or "multiple" falls back to NO.
         */
        private fun popUpValueToEnum(value: String): PrideZaPopUpType {
            return when (value) {
                "yes" -> PrideZaPopUpType.YES
                "multiple" -> PrideZaPopUpType.MULTIPLE
                else -> PrideZaPopUpType.NO
            }
        }

        @JvmStatic
        fun getFromMap(mapObject: Any?): SolsaNoSettings? {
            // A non-map or empty map gives null; otherwise a missing or wrongly typed enabled
            // becomes false, compareTo becomes null, and popUp becomes NO.
            return (mapObject as? Map<*, *>)?.takeIf { it.isNotEmpty() }?.let {
                SolsaNoSettings(
                        it[ENABLED] as? Boolean ?: false,
                        it[COMPARE_TO] as? String,
                        popUpValueToEnum(it[POP_UP] as? String ?: "no")
                )
            }
        }

    }
}
