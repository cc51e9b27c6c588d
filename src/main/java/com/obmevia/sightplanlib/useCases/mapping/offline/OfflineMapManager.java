/*
 * Keeps offline map tile regions matched to a user's locations, and can delete them all. A
 * download request runs through postWork, lists the stored regions, decides which locations still
 * need tiles and queues them in locationsToDownload. Regions download one at a time:
 * downloadNextRegion takes the head of the queue and either reactivates or creates its region. The
 * next region is taken only when the current region's observer sees completion or creation fails.
 * Deletion removes every region on a separate thread, counting each result down on a latch that a
 * posted runnable awaits before calling back.
 */
package com.obmevia.sightplanlib.useCases.mapping.offline;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;
import com.obmevia.sightplanlib.model.location.MapZone;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.user.SPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.joda.time.DateTime;

import app.buildinfo.BaseWorker;

import timber.log.Timber;

public class OfflineMapManager extends BaseWorker {

    /**
     * Age limit in days for a completed region. With 0, the cutoff in dateWithinCacheLimit is the
     * current instant, so a region counts as fresh only if its completion time lies after now.
     */
    private final static int NUM_DAYS_TO_REDOWNLOAD = 0;
    /**
     * Zoom range used only for the circular fallback region when a location has no MapZone.
     */
    private static final double MAP_MAX_ZOOM = 18;
    private static final double MAP_MIN_ZOOM = 14;

    private final Context context;

    private final OfflineManager offlineManager;

    private final String offlineStyleUrl;

    /**
     * Work list of regions to fetch. downloadNextRegion always takes index 0, so push puts an item
     * at the front and addLast puts it at the back.
     */
    private final LinkedList<PendingRegion> locationsToDownload = new LinkedList<>();

    /**
     * Display density cached by pixelRatio; -1 means it has not been read yet.
     */
    private float cachedPixelRatio = -1;

    public OfflineMapManager(OfflineManager offlineManager, Context context, String offlineStyleUrl) {
        super(context, "OfflineMapManager_DownloadWorker");
        Timber.v("OfflineManager created -> waiting for calls to createRegions");
        this.offlineManager = offlineManager;
        this.context = context;
        this.offlineStyleUrl = offlineStyleUrl;
    }

    /**
     * Waits inside a runnable handed to postWork until every deletion callback has counted the
     * latch down, then calls onComplete. An interrupt is only logged, so the callback still runs
     * even if some deletions have not answered.
     */
    private void awaitDelete(final CountDownLatch countDownLatch, final OnDeletionComplete onComplete) {
        postWork(new Runnable() {

            @Override
            public void run() {
                try {
                    Timber.v("Awaiting all deletions to finish...");
                    countDownLatch.await();
                    Timber.v("Latch released!");
                } catch (InterruptedException e) {
                    // Interrupted during wait. Not much we can do.
                    Timber.e(e, "Deletion latch was interrupted while awaiting all region deletions!");
                }

                onComplete.onDeletionComplete();
            }
        });
    }

    /**
     * Builds a tile pyramid definition for the pending location, encodes its OfflineMeta as region
     * metadata and asks the OfflineManager to create the region. On success a completion observer
     * is attached, and that observer later advances the queue. On failure the queue advances at
     * once, so the remaining locations are still tried.
     */
    private void createRegionForLocation(final PendingRegion pendingRegion, String offlineStyleUrl, float pixelRatio, final boolean startOnCreate) {
        LatLngBounds regionBounds;
        double minZoom;
        double maxZoom;

        MapZone zone = pendingRegion.location.getMapZone();

        // A MapZone gives exact bounds and its own max zoom, with min zoom 1. Without one, the
        // bounds of the location's circular region are used with zooms 14 to 18.
        if (zone != null) {
            regionBounds = zone.asBounds();
            minZoom = 1;
            maxZoom = zone.getMaxZoom();
        } else {
            Timber.w("Could not find mapZone for location; falling back to circular region");
            regionBounds = pendingRegion.location.getCircularRegion().bounds();
            minZoom = MAP_MIN_ZOOM;
            maxZoom = MAP_MAX_ZOOM;
        }

        OfflineTilePyramidRegionDefinition def = new OfflineTilePyramidRegionDefinition(offlineStyleUrl,
                regionBounds, minZoom, maxZoom, pixelRatio);

        OfflineMeta meta = pendingRegion.offlineMeta;

        // The metadata carries the name and both dates, so a later listing can match this region
        // back to its location.
        byte[] metaBytes = OfflineUtils.getOfflineMetaBytes(meta.offlineRegionName,
                meta.creationDateMillis, meta.completionDateMillis);

        offlineManager.createOfflineRegion(def, metaBytes, new OfflineManager.CreateOfflineRegionCallback() {
            @Override
            public void onCreate(OfflineRegion offlineRegion) {
                Timber.d("Offline region created: " + pendingRegion.offlineMeta.offlineRegionName);
                offlineRegion.setObserver(createRegionObserver(OfflineMapManager.this, pendingRegion.offlineMeta.offlineRegionName, offlineRegion));

                // The download begins here only when startOnCreate is set; downloadNextRegion
                // always passes true.
                if (startOnCreate) {
                    offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
                }
            }

            @Override
            public void onError(String error) {
                Timber.e("Error creating offline region: %s", error);
                advanceDownloadQueue(OfflineMapManager.this);
            }
        });
    }

    /**
     * True when dateMillis falls after now minus NUM_DAYS_TO_REDOWNLOAD days. NOT_COMPLETE (-1)
     * lies just before the epoch, so it always gives false. With the limit at 0, any completion
     * time up to now also gives false.
     */
    private static boolean dateWithinCacheLimit(long dateMillis) {
        return new DateTime(dateMillis).isAfter(DateTime.now().minusDays(OfflineMapManager.NUM_DAYS_TO_REDOWNLOAD));
    }

    /**
     * Deletes the regions from a newly started thread. The latch was sized to regions.length, and
     * both onDelete and onError count it down, so it reaches zero once every region has answered,
     * whether or not its deletion succeeded.
     */
    private void deleteRegions(final OfflineRegion[] offlineRegions, final CountDownLatch countDownLatch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final OfflineRegion region : offlineRegions) {
                    region.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                        @Override
                        public void onDelete() {
                            Timber.v("Deleted region -> %s", OfflineUtils.getOfflineMetaModel(region.getMetadata()));
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onError(String error) {
                            Timber.e("Failed to delete region! -> %s", OfflineUtils.getOfflineMetaModel(region.getMetadata()));
                            countDownLatch.countDown();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Used when no regions are stored yet: every user location gets fresh metadata and no existing
     * region. Because push adds at the head, the last location in the user's list is downloaded
     * first.
     */
    private void downloadAllLocations(SPUser user) {
        for (SPLocation location : user.getUserLocations()) {
            Timber.v("Adding region to stack download for [%s]", location.docId());
            locationsToDownload.push(new PendingRegion(location, newMetaForLocation(location), null));
        }

        downloadNextRegion();
    }

    /**
     * Takes one region from the head of the queue. An empty queue is only logged, which ends the
     * chain of downloads until new work is queued.
     */
    private void downloadNextRegion() {
        if (locationsToDownload.size() > 0) {
            final PendingRegion pendingRegion = locationsToDownload.remove(0);

            // An existing region is resumed. A new observer is attached before activation so that
            // its completion still advances the queue.
            if (pendingRegion.offlineRegion != null) {
                Timber.v("Returning [%s] to active state", pendingRegion);
                OfflineRegion region = pendingRegion.offlineRegion;

                region.setObserver(vendRegionObserver(pendingRegion.offlineMeta.offlineRegionName,
                        region));

                pendingRegion.offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
            } else {
                Timber.v("Kicking off region creation and download for [%s]",
                        pendingRegion.location.docId());
                // pixelRatio() reads the display density on first use and caches it.
                createRegionForLocation(pendingRegion, offlineStyleUrl, pixelRatio(), true);
            }
        } else {
            Timber.v("No more locations to download (stack empty).");
        }
    }

    /**
     * Chooses between a full download, when the store holds no regions, and an incremental one
     * that queues only the locations whose regions are missing or not freshly completed. A listing
     * error is only logged, so nothing is queued in that case.
     */
    private void downloadRegionsForUserImpl(final SPUser user) {
        offlineManager.listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(OfflineRegion[] regions) {
                if (regions == null || regions.length == 0) {
                    Timber.v("No current offline regions; kicking off initial download.");
                    startDownloadAllLocations(OfflineMapManager.this, user);

                    return;
                }

                List<PendingRegion> regionsToDownload = getRemainingRegions(regions, user);
                // Remaining regions go to the back of the queue, behind anything already waiting,
                // and then the head of the queue is started.
                enqueuePendingRegions(OfflineMapManager.this, regionsToDownload);
                advanceDownloadQueue(OfflineMapManager.this);
            }

            @Override
            public void onError(String error) {
                Timber.e("Could not list regions to start downloading locations : " + error);
            }
        });
    }

    /**
     * Appends in list order, so pending regions are fetched in the order
     * getRemainingLocationsToDownload produced them.
     */
    private void enqueueRegions(List<PendingRegion> regionList) {
        for (PendingRegion region : regionList) {
            Timber.v("Adding region to stack download for [%s]",
                    region.location.docId());
            locationsToDownload.addLast(region);
        }
    }

    /**
     * Lists all stored regions for deletion. An empty list or a listing error calls
     * onDeletionComplete right away; otherwise the deletions start and a waiter calls it once all
     * have answered.
     */
    private void getListForDeletion(final OnDeletionComplete onDeletionComplete) {
        offlineManager.listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(OfflineRegion[] regions) {
                if (regions == null || regions.length == 0) {
                    Timber.v("No offline regions to delete. Exiting immediately.");
                    onDeletionComplete.onDeletionComplete();

                    return;
                }

                // One count per region, matching the single countdown each delete callback makes.
                CountDownLatch countDownLatch = new CountDownLatch(regions.length);

                startRegionDeletion(OfflineMapManager.this, regions, countDownLatch);
                // The wait is posted as separate work rather than done inside this listing
                // callback.
                awaitRegionDeletion(OfflineMapManager.this, countDownLatch, onDeletionComplete);
            }

            @Override
            public void onError(String error) {
                Timber.e("DeleteOfflineRegions error; could not list regions [%s]", error);
                onDeletionComplete.onDeletionComplete();
            }
        });
    }

    /**
     * Matches stored regions to the user's locations by docId, which each region's metadata holds
     * as its name. A matched region whose completion date passes dateWithinCacheLimit is skipped.
     * A matched region that fails that test is returned with its existing OfflineRegion so it can
     * be resumed. Locations with no matching region get fresh metadata and a null region.
     */
    private static List<PendingRegion> getRemainingLocationsToDownload(OfflineRegion[] offlineRegions, SPUser user) {
        final List<PendingRegion> toDownload = new ArrayList<PendingRegion>();
        Map<String, SPLocation> locationMap = new HashMap<>();

        for (final SPLocation location : user.getUserLocations()) {
            // any locations that are null or whose document is null can't be
            // downloaded
            if (location != null && location.getDocument() != null) {
                // If two locations share a docId, only the last one seen is kept.
                locationMap.put(location.docId(), location);
            }
        }

        for (final OfflineRegion region : offlineRegions) {
            // Unreadable metadata means the region cannot be matched, so its location stays in the
            // map and gets a new region below.
            OfflineMeta regionMeta = OfflineUtils.getOfflineMetaModel(region.getMetadata());

            if (regionMeta == null) {
                Timber.e("Failed to get metadata for region... a location will be re-downloaded");
                continue;
            }

            // Removing the entry means a second region with the same name finds nothing and is
            // skipped. A region for a location the user no longer has is skipped the same way.
            SPLocation location = locationMap.remove(regionMeta.offlineRegionName);

            if (location == null) {
                continue;
            }

            if (location.getDocument() == null) {
                continue;
            }

            boolean completeAndWithinCacheLimit = dateWithinCacheLimit(regionMeta.completionDateMillis);

            if (completeAndWithinCacheLimit) {
                Timber.v("[%s] complete and within cache limit", regionMeta.offlineRegionName);
                continue;
            }

            Timber.v("[%s] -> withinLimit=%s", regionMeta.offlineRegionName, true);

            PendingRegion existingRegion = new PendingRegion(location, regionMeta, region);
            toDownload.add(existingRegion);
        }

        Timber.v("Filling toDownload with remaining locations : %s", locationMap.keySet());
        // Whatever is left in the map had no usable stored region.
        for (SPLocation location : locationMap.values()) {
            toDownload.add(new PendingRegion(location, newMetaForLocation(location), null));
        }

        return toDownload;
    }

    /**
     * Public entry point; the listing starts inside a runnable passed to postWork.
     */
    public void deleteAllOfflineRegions(final OnDeletionComplete onDeletionComplete) {
        postWork(new Runnable() {
            @Override
            public void run() {
                startDeletionListing(OfflineMapManager.this, onDeletionComplete);
            }
        });
    }

    /**
     * Public entry point; downloadRegionsForUserImpl runs inside a runnable passed to postWork,
     * not on the caller's thread.
     */
    public void downloadRegionsForUser(final SPUser user) {
        Timber.v("downloadRegionsForUser() called with: user = [" + user + "]");
        postWork(new Runnable() {
            @Override
            public void run() {
                downloadRegionsForUserNow(OfflineMapManager.this, user);
            }
        });
    }

    /**
     * Returns the display density from DisplayMetrics, for example 2.0 on a screen with twice the
     * baseline density. The value is cached, so the window manager is queried only on the first
     * call.
     */
    private float pixelRatio() {
        if (cachedPixelRatio != -1) {
            return cachedPixelRatio;
        }

        float pixelRatio;

        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getMetrics(metrics);
        pixelRatio = metrics.density;

        cachedPixelRatio = pixelRatio;

        return pixelRatio;
    }

    /**
     * Rewrites the region's metadata with the current time as its completion date.
     *
     * @param offlineRegion
     */
    private void setOfflineRegionDownloadComplete(OfflineRegion offlineRegion) {
        // Without readable metadata there is no name or creation date to carry over, so the region
        // is left unchanged.
        final OfflineMeta originalMeta = OfflineUtils.getOfflineMetaModel(offlineRegion.getMetadata());

        if (originalMeta == null) {
            Timber.e("Failed to get meta-data for offline region!");
            return;
        }

        // Name and creation date are carried over and only the completion date is replaced; an
        // update error is only logged.
        offlineRegion.updateMetadata(OfflineUtils.getOfflineMetaBytes(originalMeta.offlineRegionName,
                originalMeta.creationDateMillis, DateTime.now().getMillis()),
                new OfflineRegion.OfflineRegionUpdateMetadataCallback() {
                    @Override
                    public void onUpdate(byte[] metadata) {
                        Timber.v("[%s] updated to complete", originalMeta.offlineRegionName);
                    }

                    @Override
                    public void onError(String error) {
                        Timber.v("[%s] failed to update to complete | error -> [%s]", originalMeta.offlineRegionName, error);
                    }
                });
    }

    /**
     * Builds the observer for one region. Completion is handled once per observer: didKickOffNext
     * stops repeated complete statuses from marking the region again and advancing the queue
     * twice. Errors and tile-limit events are only logged and do not advance the queue.
     */
    private OfflineRegion.OfflineRegionObserver vendRegionObserver(final String regionName, final OfflineRegion offlineRegion) {
        return new OfflineRegion.OfflineRegionObserver() {

            private final String watchedRegionName = regionName;

            private final OfflineRegion watchedOfflineRegion = offlineRegion;

            private volatile boolean didKickOffNext = false;

            @Override
            public void mapboxTileCountLimitExceeded(long limit) {
                Timber.e("Offline tile limit reached! [%s]", limit);
            }

            @Override
            public void onError(OfflineRegionError error) {
                Timber.e("Error downloading region | reason -> " + error.getReason() + "message -> " + error.getMessage());
            }

            @Override
            public void onStatusChanged(OfflineRegionStatus status) {
                if (status.isComplete()) {
                    Timber.v("Region downloaded successfully [%s]", watchedRegionName);

                    if (!didKickOffNext) {
                        didKickOffNext = true;
                        markRegionComplete(OfflineMapManager.this, watchedOfflineRegion);
                        advanceDownloadQueue(OfflineMapManager.this);
                    } else {
                        Timber.w("COMPLETED change already handled for [" + watchedRegionName + "]");
                    }

                    return;
                }

                // Progress as a percentage. For example, 50 of 200 resources gives 25.0, while a
                // required count of 0 gives 0/0, which is NaN.
                double percentage = status.getRequiredResourceCount() >= 0
                        ? (100.0 * status.getCompletedResourceCount() / status.getRequiredResourceCount()) : 0.0;

                // Logs only exact multiples of 25: 25.0 passes, while 25.5 and NaN do not.
                if ((percentage % 25.0) == 0.0) {
                    Timber.v("[%s] --> %s/%s resources; %s bytes downloaded. [%.2f]",
                            watchedRegionName,
                            String.valueOf(status.getCompletedResourceCount()),
                            String.valueOf(status.getRequiredResourceCount()),
                            String.valueOf(status.getCompletedResourceSize()),
                            percentage);
                }
            }
        };
    }

    /**
     * Each static method from here down forwards to one instance method on the given manager; the
     * anonymous callbacks above call them with OfflineMapManager.this.
     */
    public static OfflineRegion.OfflineRegionObserver createRegionObserver(OfflineMapManager offlineMapManager, String regionName, OfflineRegion offlineRegion) {
        return offlineMapManager.vendRegionObserver(regionName, offlineRegion);
    }

    /**
     * New metadata is named by the location's docId, stamped with the current time as creation and
     * -1 as completion, meaning not complete.
     */
    private static OfflineMeta newMetaForLocation(SPLocation location) {
        return new OfflineMeta(location.docId(), DateTime.now().getMillis(), -1);
    }

    public static void downloadRegionsForUserNow(OfflineMapManager offlineMapManager, SPUser user) {
        offlineMapManager.downloadRegionsForUserImpl(user);
    }

    public static void startDownloadAllLocations(OfflineMapManager offlineMapManager, SPUser user) {
        offlineMapManager.downloadAllLocations(user);
    }

    public static void startDeletionListing(OfflineMapManager offlineMapManager, OnDeletionComplete onDeletionComplete) {
        offlineMapManager.getListForDeletion(onDeletionComplete);
    }

    public static void advanceDownloadQueue(OfflineMapManager offlineMapManager) {
        offlineMapManager.downloadNextRegion();
    }

    public static void markRegionComplete(OfflineMapManager offlineMapManager, OfflineRegion offlineRegion) {
        offlineMapManager.setOfflineRegionDownloadComplete(offlineRegion);
    }

    /**
     * The raw List is cast unchecked, so callers must pass a list whose elements are
     * PendingRegion.
     */
    public static void enqueuePendingRegions(OfflineMapManager offlineMapManager, List regionList) {
        offlineMapManager.enqueueRegions((List<PendingRegion>) regionList);
    }

    public static List getRemainingRegions(OfflineRegion[] offlineRegions, SPUser user) {
        return getRemainingLocationsToDownload(offlineRegions, user);
    }

    public static void startRegionDeletion(OfflineMapManager offlineMapManager, OfflineRegion[] offlineRegions, CountDownLatch countDownLatch) {
        offlineMapManager.deleteRegions(offlineRegions, countDownLatch);
    }

    public static void awaitRegionDeletion(OfflineMapManager offlineMapManager, CountDownLatch countDownLatch, OnDeletionComplete onComplete) {
        offlineMapManager.awaitDelete(countDownLatch, onComplete);
    }

    public interface OnDeletionComplete {
        void onDeletionComplete();
    }

    @Override
    public void beginWork() {

    }

    @Override
    public void destroy() {

    }
}
