/*
 * Holds a fixed map from eight IANA time zone ids to string resource ids, built once when the
 * class loads.
 */
package app.media2;

import com.obmevia.sightplanmobile.R;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class TimeZoneResources {
	// Maps time zone IDs to resource IDs
	public static final Map<String, Integer> zoneResourceIds;

	static {
		// mapOf keeps the pairs in the order listed, so iteration runs from Honolulu to
		// Indianapolis. A zone id that is not listed here gets null from get, because there is no
		// default.
		zoneResourceIds = MapsKt.mapOf(
				TuplesKt.to("Pacific/Honolulu", Integer.valueOf(R.string.time_zone_resources_to_5)),
				TuplesKt.to("America/Juneau", Integer.valueOf(R.string.time_zone_resources_to)),
				TuplesKt.to("America/Los_Angeles", Integer.valueOf(R.string.time_zone_resources_to_8)),
				TuplesKt.to("America/Phoenix", Integer.valueOf(R.string.time_zone_resources_to_2)),
				TuplesKt.to("America/Denver", Integer.valueOf(R.string.time_zone_resources_to_7)),
				TuplesKt.to("America/Chicago", Integer.valueOf(R.string.time_zone_resources_to_3)),
				TuplesKt.to("America/New_York", Integer.valueOf(R.string.time_zone_resources_to_4)),
				TuplesKt.to("America/Indiana/Indianapolis", Integer.valueOf(R.string.time_zone_resources_to_6))
		);
	}
}
