/*
 * Builds Placeholder and ProjectTemplate objects from untyped string-keyed maps by casting each
 * value under a fixed key. A null map gives null. Any absent key leaves only that field null.
 * Neither method copies or validates the map beyond these casts.
 */
package com.obmevia.sightplanlib.model.project

class ProjectTemplateFactory {
    companion object {
        /**
         * Reads the keys named by the Placeholder constants, so {"id": "p1"} gives
         * Placeholder("p1", null, null). A non-String value under one of these keys throws
         * ClassCastException.
         */
        fun placeholderFromMap(map: Map<String, Any>?): Placeholder? {
            return if (map != null) {
                return Placeholder(
                        map[Placeholder.ID] as String?,
                        map[Placeholder.SUBTYPE] as String?,
                        map[Placeholder.TITLE] as String?)
            } else {
                null
            }
        }

        /**
         * Keys must match the source map exactly. "projectAssignToPlaceHolderId" feeds
         * projectAssignToPlaceHolderId. The List casts leave element types unchecked. A missing
         * key yields null, but a value of another type throws ClassCastException.
         */
        fun projectTemplateFromMap(map: Map<String, Any>?): ProjectTemplate? {
            // The first fourteen arguments bind by position, so their order must match
            // ProjectTemplate's constructor. Only includeResidents and
            // projectAssignToPlaceHolderId are passed by name.
            return if (map != null) {
                return ProjectTemplate(
                        map["id"] as String?,
                        map["assignedTo"] as String?,
                        map["place"] as String?,
                        map["isEmergency"] as Boolean?,
                        map["createdBy"] as String?,
                        map["tasks"] as List<String>?,
                        map["name"] as String?,
                        map["workspace"] as String?,
                        map["category"] as String?,
                        map["objectiveText"] as String?,
                        map["placeTypeIds"] as List<String>?,
                        map["placePlaceHolderId"] as String?,
                        map["taskPlacePlaceHoldersIds"] as List<String>?,
                        map["assignToPlaceHoldersIds"] as List<String>?,
                        includeResidents = map["includeResidents"] as Boolean?,
                        projectAssignToPlaceHolderId = map["projectAssignToPlaceHolderId"] as String?
                )
            } else {
                null
            }
        }
    }
}
