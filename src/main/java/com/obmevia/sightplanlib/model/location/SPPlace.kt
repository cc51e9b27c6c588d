/*
 * Wraps a place document from the site hierarchy. When it is built, it parses the document's
 * details, type ids, location root and tags, and it loads related models only when first read.
 * Classification checks compare the stored type and type-detail ids against fixed id strings, both
 * on instances and, through the companion, on raw ids or property maps. Naming, geoJSON and
 * nearest-ancestor helpers climb the hierarchy through the site's place map, its relations or a
 * place navigator, stopping at the first match. The companion also gathers ids of places with
 * access controls by walking up from a place and then through the subtrees to the right of its
 * containing unit.
 */
package com.obmevia.sightplanlib.model.location

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.classification.SPPlaceType
import com.obmevia.sightplanlib.model.classification.SPPlaceTypeDetail
import com.obmevia.sightplanlib.model.tags.SPTag
import timber.log.Timber
import app.database2.DatabaseManager
import java.util.Stack

class SPPlace: BaseModel {

	/**
	 * JSON text of details.geoJSON, filled by the first successful getPlaceGeoJson call; a missing
	 * value stays null, so later calls look again.
	 */
	private var cachedGeoJson: String? = null
	// Loaded lazily from locationRootId; a failed lookup leaves it null, so the next read tries again.
	@get:JvmName("locationRootProperty") @set:JvmName("locationRootProperty")
	var locationRoot: SPLocation? = null
		get() {
			if (field == null) {
				locationRootId?.let { field = SPLocation.getById(it) }
			}
			return field
		}
	var locationRootId: String? = null
	var placeDetail: SPPlaceDetail? = null
		private set
	private var placeType: SPPlaceType? = null
	/**
	 * Resolved from placeTypeDetailId on first read, like locationRoot; a failed lookup is retried
	 * on the next read.
	 */
	@get:JvmName("placeTypeDetailProperty") @set:JvmName("placeTypeDetailProperty")
	var placeTypeDetail: SPPlaceTypeDetail? = null
		get() {
			if (field == null && placeTypeDetailId != null) {
				field = SPPlaceTypeDetail.getById(placeTypeDetailId!!)
			}
			return field
		}
	private var placeTypeDetailId: String? = null
	private var placeTypeId: String? = null
	/**
	 * Result of representativeGeoJson, which may be this place's own geoJSON or an ancestor's.
	 */
	private var representativeCache: String? = null
	/**
	 * Built lazily by getTags and set back to null by parseDocument, so the list follows the
	 * latest tags map.
	 */
	var tagList: ArrayList<SPTag>? = null
	/**
	 * Raw tags map from the document; only its keys are used, as tag ids.
	 */
	private var tags: Map<String, Any>? = null

	/**
	 * Both constructors parse the document at once, so every field below reflects
	 * documentProperties once construction returns.
	 */
	private constructor(id: String?): super(id) {
		parseDocument(documentProperties)
	}

	private constructor(doc: z_2?): super(doc) {
		parseDocument(documentProperties)
	}

	companion object {
		/**
		 * Type-detail ids are compared ignoring case by the is* checks, while PLACE_TYPE_AMENITY
		 * is compared exactly against the place type id.
		 */
		private const val BUILDING = "building"
		private const val COORDINATES = "coordinates"
		const val DETAILS = "details"
		private const val GEOMETRY = "geometry"
		private const val GEO_JSON = "geoJSON"
		private const val PHASE = "phase"
		private const val PLACE_ACCESS_HASH_KEY = "accessControls"
		const val PLACE_DETAIL_NAME = "name"
		const val PLACE_TYPE = "place"
		private const val PLACE_TYPE_AMENITY = "placetype-amenity"
		const val PLACE_TYPE_DETAIL = "placeTypeDetail"
		private const val PLACE_TYPE_DETAIL_AMENITY = "placetypedetail-amenity"
		private const val PLACE_TYPE_DETAIL_AREA = "placetypedetail-area"
		private const val PLACE_TYPE_DETAIL_BUILDING = "placetypedetail-building"
		private const val PLACE_TYPE_DETAIL_FLOOR = "placetypedetail-floor"
		private const val PLACE_TYPE_DETAIL_GARAGE = "placetypedetail-garage"
		private const val PLACE_TYPE_DETAIL_PHASE = "placetypedetail-phase"
		private const val PLACE_TYPE_DETAIL_ROOM = "placetypedetail-room"
		private const val PLACE_TYPE_DETAIL_STORAGE = "placetypedetail-storage"
		private const val PLACE_TYPE_DETAIL_UNIT = "placetypedetail-unit"
		const val PLACE_TYPE_KEY = "placeType"
		private const val TAGS = "tags"
		private const val UNIT = "unit"

		/**
		 * Collects ids of places whose details hold a non-empty accessControls map. It first
		 * climbs from rootPlaceId through parentId links in sitePlaceMap, then scans everything to
		 * the right of the highest unit met on the way. With shortCircuit set, it returns as soon
		 * as it finds the first such ancestor. Example: root room R sits in unit U, and U has a
		 * right sibling V with child W; R, U and their ancestors are checked, then V and W.
		 */
		fun getAccessCodesFromRootPlace(sitePlaceMap: Map<*, *>, rootPlaceId: String?, shortCircuit: Boolean): ArrayList<String>? {
			var lastContainingUnit: String? = null
			val ret = ArrayList<String>()

			// Walk up the hierarchy, remembering the containing unit
			var iterator = rootPlaceId
			// The climb stops when a place has no parentId. Any failure, such as an invalid
			// document or a place missing from sitePlaceMap, is logged and ends the climb, keeping
			// the ids already collected.
			while (iterator != null) {
				try {
					val db = BaseModel.database
					val parentDoc = db.i(iterator)
					if (ModelFactory.documentIsValid(parentDoc)) {
						val parentProperties = parentDoc?.o()

						// Is this a unit ?
						if (parentProperties != null && isUnit(parentProperties)) {
							// Overwritten on each unit found while climbing, so it ends as the
							// highest unit in the chain.
							lastContainingUnit = iterator
						}
						// Check for access controls
						if (parentProperties != null && hasAccessControls(parentProperties)) {
							ret.add(iterator)

							// Short circuit if we only need permissions to enter the location
							if (shortCircuit) {
								return ret
							}
						}
						val parent = sitePlaceMap[iterator] as Map<*, *>?
						iterator = parent!!["parentId"] as String?
					} else {
						throw IllegalStateException(String.format("Place on task is invalid. [%s]", iterator))
					}
				} catch (ex: Exception) {
					Timber.e(ex, "Cannot traverse place hierarchy.")
					break
				}
			}

			// Check the unit's right siblings and their descendants for access controls
			val stack = Stack<String>()
			// With no unit among the ancestors, only the ancestor results are returned.
			if (lastContainingUnit != null) {
				val lastChild = sitePlaceMap[lastContainingUnit] as Map<*, *>?
				val rightSiblingId = lastChild?.get("rightSiblingId") as String?
				if (rightSiblingId != null) {
					stack.push(rightSiblingId)
				}
				while (!stack.empty()) {
					iterator = stack.pop()
					val lastLocation = sitePlaceMap[iterator] as Map<*, *>?
					val leftChildId = lastLocation?.get("leftChildId") as String?
					if (leftChildId != null) {
						stack.push(leftChildId)
					}
					val rightSibling = lastLocation?.get("rightSiblingId") as String?
					if (rightSibling != null) {
						stack.push(rightSibling)
					}
					val db = BaseModel.database
					val parentDoc = db.i(iterator)
					val parentProperties = parentDoc?.o()
					// Check for access controls
					if (parentProperties != null && hasAccessControls(parentProperties)) {
						ret.add(iterator)
					}
				}
			}
			return ret
		}

		/**
		 * Returns null instead of a place when the wrapped document is null.
		 */
		fun getByDoc(doc: z_2?): SPPlace? {
			val place = SPPlace(doc)
			return if (place.document == null) null else place
		}

		fun getById(id: String?): SPPlace? {
			val place = SPPlace(id)
			return if (place.document == null) null else place
		}

		/**
		 * True only when details is present and its accessControls entry is a map with at least
		 * one key; an empty map counts as none.
		 */
		fun hasAccessControls(properties: Map<String, Any>): Boolean {
			val details = properties[DETAILS] as Map<*, *>?
			return if (details != null) {
				val hash = details[PLACE_ACCESS_HASH_KEY] as Map<*, *>?
				hash?.keys?.isNotEmpty() == true
			} else {
				false
			}
		}

		/**
		 * Matches either the place type id exactly or the type-detail id ignoring case; a null
		 * detail id fails the second test.
		 */
		fun isAmenity(placeTypeId: String?, placeTypeDetailId: String?): Boolean {
			return placeTypeId != null && placeTypeId == PLACE_TYPE_AMENITY
					|| hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_AMENITY, ignoreCase = true)
		}

		fun isArea(placeTypeDetailId: String?): Boolean {
			return hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_AREA, ignoreCase = true)
		}

		fun isBuilding(placeTypeDetailId: String?): Boolean {
			return hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_BUILDING, ignoreCase = true)
		}

		fun isFloor(placeTypeDetailId: String?): Boolean {
			return hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_FLOOR, ignoreCase = true)
		}

		fun isGarage(placeTypeDetailId: String?): Boolean {
			return hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_GARAGE, ignoreCase = true)
		}

		fun isPhase(placeTypeDetailId: String?): Boolean {
			return hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_PHASE, ignoreCase = true)
		}

		fun isRoom(placeTypeDetailId: String?): Boolean {
			return hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_ROOM, ignoreCase = true)
		}

		fun isStorage(placeTypeDetailId: String?): Boolean {
			return hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_STORAGE, ignoreCase = true)
		}

		/**
		 * Reads the placeTypeDetail entry straight from a property map, for callers that hold raw
		 * properties rather than an SPPlace.
		 */
		fun isUnit(properties: Map<String, Any>): Boolean {
			return properties[PLACE_TYPE_DETAIL] != null
					&& (properties[PLACE_TYPE_DETAIL] as String?).equals(PLACE_TYPE_DETAIL_UNIT, ignoreCase = true)
		}

		fun isUnit(placeTypeDetailId: String?): Boolean {
			return hasPlaceTypeDetails(placeTypeDetailId) && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_UNIT, ignoreCase = true)
		}

		private fun hasPlaceTypeDetails(placeTypeDetailId: String?): Boolean {
			return placeTypeDetailId != null
		}
	}

	/**
	 * @return The nearest building in the hierarchy, or this place if none is found.
	 */
	private fun getNearestParentBuilding(currentSite: SPSite): SPPlace {
		// Each step reads parentId from the site's places map, keyed by document id. A missing
		// parent, a place that does not load, or any exception ends the climb with this place.
		var place: SPPlace = this
		while (!place.isBuilding) {
			try {
				place = getById(
						(currentSite.places?.get(place.docId()) as? Map<*, *>)?.get("parentId") as String?
				) ?: return this
			} catch (ex: Exception) {
				modelLogger.e("Failed to traverse place hierarchy. Returning self.")
				return this
			}
		}
		return place
	}

	/**
	 * @return true if a place type detail id is set.
	 */
	private fun hasPlaceTypeDetails(): Boolean {
		return placeTypeDetailId != null
	}

	/**
	 * A place without a document is never equal to anything, and two documented places are
	 * compared by the other's docId().
	 */
	override fun equals(other: Any?): Boolean {
		if (other == null) {
			return false
		}
		if (document == null) {
			return false
		}
		if (other !is SPPlace) {
			return false
		}
		if ((other as BaseModel).document == null) {
			return false
		}
		return document?.b == other.docId()
	}

	/**
	 * Amenities, rooms and areas use their plain name. Other places get the type detail's display
	 * name and a space in front, so display name Unit and name 101 give Unit 101. The result is
	 * null when there is no name.
	 */
	val explicitName: String?
		get() {
			if (placeDetail != null && placeDetail!!.name != null) {
				if (isAmenity || isRoom || isArea) {
					return if (placeDetail != null) placeDetail!!.name else null
				}

				// Prefix the name with the place type detail's display name
				return StringBuilder(placeDetail?.name ?: "")
						.insert(0, getPlaceTypeDetail()?.displayName()?.let { "$it " } ?: "").toString()
			}
			return null
		}

	fun getLocationRoot(): SPLocation? = locationRoot

	/**
	 * Returns the subset of a place geoJSON related to coordinates.
	 *
	 * @return coordinates list
	 */
	val placeCoordinateList: List<*>?
		get() {
			// Reads geoJSON from the top-level properties, unlike getPlaceGeoJson, which reads it
			// under details; any level with the wrong type yields null.
			val geoJson = documentProperties[GEO_JSON]
			if (geoJson !is Map<*, *>) {
				return null
			}
			val geometry = geoJson[GEOMETRY]
			if (geometry !is Map<*, *>) {
				return null
			}
			val coordinates = geometry[COORDINATES]
			return if (coordinates !is List<*>) {
				null
			} else {
				coordinates
			}
		}

	/**
	 * Turns details.geoJSON into JSON text through DatabaseManager and caches it; when details or
	 * the entry is absent, nothing is cached.
	 */
	fun getPlaceGeoJson(): String? {
		if (cachedGeoJson != null) {
			return cachedGeoJson
		}
		val details = documentProperties[DETAILS]
		if (details == null || details !is Map<*, *>) {
			return null
		}
		val geoJsonMap = details[GEO_JSON] ?: return null
		cachedGeoJson = DatabaseManager.toJson(geoJsonMap)
		return cachedGeoJson
	}

	/**
	 * Resolved on first call and retried while the lookup keeps returning null.
	 */
	fun getPlaceType(): SPPlaceType? {
		if (placeType == null && placeTypeId != null) {
			placeType = SPPlaceType.getById(placeTypeId!!)
		}
		return placeType
	}

	fun getPlaceTypeDetail(): SPPlaceTypeDetail? = placeTypeDetail

	val rawTags: Map<String, Any>
		get() = tags ?: mapOf()

	/**
	 * Uses this place's own geoJSON when present; otherwise it climbs parent ids from the site's
	 * place navigator until an ancestor has geoJSON. Example: a room and its floor without
	 * geoJSON, under a building that has it, both resolve to the building's JSON.
	 */
	val representativeGeoJson: String?
		get() {
			if (representativeCache != null) {
				return representativeCache
			}
			var geoJson = getPlaceGeoJson()
			if (geoJson != null) {
				representativeCache = geoJson
				return representativeCache
			}
			var placeNavigator: PlaceNavigator?
			try {
				placeNavigator = getLocationRoot()?.site?.placeNavigator
			} catch (ex: NullPointerException) {
				modelLogger.e(ex, "Failed to get placeNavigator; cannot find representative geoJson")
				return null
			}
			if (placeNavigator == null) {
				modelLogger.e("Failed to get placeNavigator; cannot find representative geoJson")
				return null
			}
			var current: String? = docId()
			// A null result is stored as well, so a place with no geoJSON anywhere above it
			// repeats the climb on every read.
			do {
				current = placeNavigator.getParentId(current, false)
				if (current != null) {
					val currentPlace = ModelProvider.modelForId(current) as SPPlace?
					geoJson = currentPlace?.getPlaceGeoJson()
				}
			} while (current != null && geoJson == null)
			representativeCache = geoJson
			return representativeCache
		}

	/**
	 * Formats a place's short-form string based upon its place type detail and nearest parent building.
	 *
	 * @return A short-form place name
	 */
	fun getShortFormName(currentSite: SPSite): String? {
		// Only garages, storage and units get the short form; everything else falls back to
		// explicitName.
		if (!isGarage && !isStorage && !isUnit) {
			return explicitName
		}
		val representativePlace = getNearestParentBuilding(currentSite)
		if (getPlaceTypeDetail() == null) {
			return explicitName
		}
		// Example: display name Unit, a building named B and a place named 101 give Unit B-101.
		return if (getPlaceTypeDetail()?.displayName() != null) {
			StringBuilder(getPlaceTypeDetail()!!.displayName()!!)
					.append(" ")
					.append(representativePlace.placeDetail?.name)
					.append("-")
					.append(placeDetail?.name)
					.toString()
		} else explicitName
	}

	/**
	 * Tag ids that do not resolve are skipped, so the list can be shorter than the tags map.
	 */
	fun getTags(): List<SPTag> {
		if (tagList == null) {
			tagList = ArrayList()
			tags?.keys?.forEach {
				val tag = SPTag.getById(it)
				if (tag != null) {
					tagList?.add(tag)
				}
			}
		}
		return tagList ?: listOf()
	}

	val isAmenity: Boolean
		get() = placeTypeId != null && placeTypeId == PLACE_TYPE_AMENITY
				|| hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_AMENITY, ignoreCase = true)

	val isArea: Boolean
		get() = hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_AREA, ignoreCase = true)

	val isBuilding: Boolean
		get() = hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_BUILDING, ignoreCase = true)

	val isFloor: Boolean
		get() = hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_FLOOR, ignoreCase = true)

	val isGarage: Boolean
		get() = hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_GARAGE, ignoreCase = true)

	val isPhase: Boolean
		get() = hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_PHASE, ignoreCase = true)

	val isRoom: Boolean
		get() = hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_ROOM, ignoreCase = true)

	val isStorage: Boolean
		get() = hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_STORAGE, ignoreCase = true)

	val isUnit: Boolean
		get() = hasPlaceTypeDetails() && placeTypeDetailId.equals(PLACE_TYPE_DETAIL_UNIT, ignoreCase = true)

	/**
	 * An Android framework color resource id, not an ARGB value, and the same for every place.
	 */
	val placeFilterColor: Int
		get() = android.R.color.black

	/**
	 * Climbs parents through the site's relations until a place's type detail display name equals
	 * type exactly. Reaching the top without a match returns this place, and a failed parent
	 * lookup returns null.
	 */
	fun nearestPlaceInHierarchyWithType(currentSite: SPSite, type: String): SPPlace? {
		var place: SPPlace? = this
		while (place != null) {
			if (type == place.getPlaceTypeDetail()?.displayName()) {
				break
			}
			try {
				place = currentSite.relations(place).parent()
			} catch (ex: Exception) {
				modelLogger.e(
						"Nearest significant place failed to get parent for %s",
						place?.document!!.b
				)
				return null
			}
		}
		return place ?: this
	}

	/**
	 * Works like nearestPlaceInHierarchyWithType, but matches the lowercased display name against
	 * unit, building or phase.
	 */
	fun nearestSignificantPlace(currentSite: SPSite): SPPlace? {
		val significantPlaceTypes = arrayListOf("unit", "building", "phase")
		var place: SPPlace? = this
		while (place != null) {
			val placeDisplayName = place.getPlaceTypeDetail()?.displayName()?.lowercase()
			if (placeDisplayName != null && significantPlaceTypes.contains(placeDisplayName)) {
				break
			}
			try {
				place = currentSite.relations(place).parent()
			} catch (ex: Exception) {
				modelLogger.e(
						"Nearest significant place failed to get parent for %s",
						place?.document!!.b
				)
				return null
			}
		}
		return place ?: this
	}

	/**
	 * Runs from both constructors; clears tagList so getTags rebuilds it from the new tags map.
	 */
	override fun parseDocument(properties: Map<String, Any?>) {
		super.parseDocument(properties)
		if (tagList != null) {
			tagList = null
		}
		placeDetail = SPPlaceDetail(properties[DETAILS] as? Map<String?, Any?>)
		placeTypeDetailId = safeCastString(properties[PLACE_TYPE_DETAIL])
		placeTypeId = safeCastString(properties[PLACE_TYPE_KEY])
		locationRootId = safeCastString(properties[LOCATION_ROOT_KEY])
		tags = properties[TAGS] as? Map<String, Any>
	}
}
