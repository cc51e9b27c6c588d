/*
 * Holds the JSON key names of the location summaries payload and extension functions that turn the
 * free-text class, resident-type and style fields of SPLocation and LocationSummary into enums.
 * Matching ignores case, and null or unknown text yields null or is dropped rather than throwing.
 * Both receiver types use identical tables, so a new value must be added to both.
 */
package com.obmevia.sightplanmobile.sites.data

import com.obmevia.sightplanlib.model.location.SPLocation

const val SUMMARIES_CURRENT_SYNCED_LOCATIONS = "currentSyncedLocations"

const val SUMMARIES_LOCATION_SUMMARIES = "locationSummaries"

const val SUMMARIES_MAX_SYNCED_LOCATIONS = "maxSyncedLocations"

const val SUMMARY_ADDRESS_PARTS = "addressParts"

const val SUMMARY_ADDRESS_PARTS_CITY = "city"

const val SUMMARY_ADDRESS_PARTS_STATE = "state"

const val SUMMARY_ADDRESS_PARTS_ZIP = "zip"

const val SUMMARY_ATTACHMENT_URLS = "attachmentUrls"

const val SUMMARY_ATTACHMENT_URLS_ALL_PROFILE = "allProfile"

const val SUMMARY_ATTACHMENT_URLS_ALL_PROFILE_URL = "url"

const val SUMMARY_ID = "id"

const val SUMMARY_IVR_ONLY = "ivrOnly"

/**
 * SUMMARY_MAP_ZONE is the only snake_case key here, so renaming it to match the others would
 * change the key it names.
 */
const val SUMMARY_MAP_ZONE = "map_zone"

const val SUMMARY_NAME = "name"

const val SUMMARY_RESIDENT_TYPES = "residentTypes"

const val SUMMARY_SITE_CLASS = "siteClass"

const val SUMMARY_STYLE = "style"

const val SUMMARY_UNIT_COUNT = "unitCount"

fun SPLocation.parsedClass(): SiteClass? {
    // uppercase() is locale-independent and when matches whole strings, so "a++" gives APlusPlus,
    // "b+" gives BPlus, and a null class or "D" gives null.
    return when(this.locationClass?.uppercase()) {
        "A+" -> SiteClass.APlus
        "B+" -> SiteClass.BPlus
        "C+" -> SiteClass.CPlus
        "A++" -> SiteClass.APlusPlus
        "A" -> SiteClass.A
        "B" -> SiteClass.B
        "C" -> SiteClass.C
        else -> null
    }
}

fun SPLocation.parsedResidentTypes(): List<ResidentType> {
    // A null list gives an empty list; null or unrecognised entries are skipped while order and
    // duplicates are kept: ["Student", null, "Income Restricted", "retail"] gives [Student,
    // IncomeRestricted].
    return locationResidentTypes?.let {
        arrayListOf<ResidentType?>().run {
            it.forEach {
                when(it?.lowercase()) {
                    "conventional" -> add(ResidentType.Conventional)
                    "military" -> add(ResidentType.Military)
                    "income restricted" -> add(ResidentType.IncomeRestricted)
                    "student" -> add(ResidentType.Student)
                    else -> { }
                }
            }
            // Only non-null values are ever added, so this just narrows the element type in a new
            // list.
            this.filterNotNull()
        }
    } ?: listOf()
}

fun SPLocation.parsedStyle(): SiteStyle? {
    // Only hyphenated forms match: "High-Rise" gives Highrise, but "highrise" gives null.
    return when(style?.lowercase()) {
        "garden" -> SiteStyle.Garden
        "townhome" -> SiteStyle.Townhome
        "manufactured-home" -> SiteStyle.ManufacturedHome
        "high-rise" -> SiteStyle.Highrise
        "mid-rise" -> SiteStyle.Midrise
        "low-rise" -> SiteStyle.Lowrise
        else -> null
    }
}

fun LocationSummary.parsedClass() : SiteClass? {
    return when(this.siteClass?.uppercase()) {
        "A+" -> SiteClass.APlus
        "B+" -> SiteClass.BPlus
        "C+" -> SiteClass.CPlus
        "A++" -> SiteClass.APlusPlus
        "A" -> SiteClass.A
        "B" -> SiteClass.B
        "C" -> SiteClass.C
        else -> null
    }
}

fun LocationSummary.parsedResidentTypes() : List<ResidentType> {
    return this.residentTypes?.let {
        arrayListOf<ResidentType?>().run {
            it.forEach {
                // Entries are lowercased without a null check, unlike the SPLocation version.
                when(it.lowercase()) {
                    "conventional" -> add(ResidentType.Conventional)
                    "military" -> add(ResidentType.Military)
                    "income restricted" -> add(ResidentType.IncomeRestricted)
                    "student" -> add(ResidentType.Student)
                    else -> { }
                }
            }
            this.filterNotNull()
        }
    } ?: listOf()
}

fun LocationSummary.parsedStyle() : SiteStyle? {
    return when(this.style?.lowercase()) {
        "garden" -> SiteStyle.Garden
        "townhome" -> SiteStyle.Townhome
        "manufactured-home" -> SiteStyle.ManufacturedHome
        "high-rise" -> SiteStyle.Highrise
        "mid-rise" -> SiteStyle.Midrise
        "low-rise" -> SiteStyle.Lowrise
        else -> null
    }
}
