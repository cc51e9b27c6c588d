package start;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The map engine's store of offline regions, as the host has it: no map engine runs here (its
 * native part does nothing), so no region was ever stored and the list is answered empty.
 */
@Implements(OfflineManager.class)
public class HostOfflineMaps {
    @Implementation
    protected void listOfflineRegions(OfflineManager.ListOfflineRegionsCallback callback) {
        callback.onList(new OfflineRegion[0]);
    }
}
