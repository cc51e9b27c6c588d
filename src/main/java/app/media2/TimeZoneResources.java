package app.media2;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class TimeZoneResources {
	// Maps time zone IDs to resource IDs
	public static final Map<String, Integer> zoneResourceIds;

	static {
		// mapOf keeps insertion order and exposes a read-only map. A zone ID not listed here gives
		// null on lookup.
		zoneResourceIds = MapsKt.mapOf(
				TuplesKt.to("Pacific/Honolulu", Integer.valueOf(2132020169)),
				TuplesKt.to("America/Juneau", Integer.valueOf(2132020165)),
				TuplesKt.to("America/Los_Angeles", Integer.valueOf(2132020172)),
				TuplesKt.to("America/Phoenix", Integer.valueOf(2132020166)),
				TuplesKt.to("America/Denver", Integer.valueOf(2132020171)),
				TuplesKt.to("America/Chicago", Integer.valueOf(2132020167)),
				TuplesKt.to("America/New_York", Integer.valueOf(2132020168)),
				TuplesKt.to("America/Indiana/Indianapolis", Integer.valueOf(2132020170))
		);
	}
}
