/*
 * Holds one offline region's metadata: the region name, which OfflineMapManager sets to a
 * location's docId, and the creation and completion times in epoch milliseconds.
 */
package com.obmevia.sightplanlib.useCases.mapping.offline;

class OfflineMeta {

    /**
     * Completion value meaning the region has not finished downloading.
     */
    static final long NOT_COMPLETE = -1;

    final String offlineRegionName;
    final long creationDateMillis;
    final long completionDateMillis;

    public OfflineMeta(String offlineRegionName, long creationDateMillis, long completionDateMillis) {
        this.offlineRegionName = offlineRegionName;
        this.creationDateMillis = creationDateMillis;
        this.completionDateMillis = completionDateMillis;
    }

    @Override
    public String toString() {
        return "OfflineMeta{" +
                "offlineRegionName='" + offlineRegionName + '\'' +
                ", creationDateMillis=" + creationDateMillis +
                ", completionDateMillis=" + completionDateMillis +
                '}';
    }
}
