// Stand-in for Couchbase Lite: a replication engine's raw status. Levels: 0 stopped,
// 1 offline, 2 connecting, 3 idle, 4 busy; error code 0 means no error.
package com.couchbase.lite.internal.core;

public class C4ReplicatorStatus {
    public final int activityLevel;
    public final long progressUnitsCompleted;
    public final long progressUnitsTotal;
    public final int errorDomain;
    public final int errorCode;
    public final String errorMessage;

    public C4ReplicatorStatus(int activityLevel, int errorDomain, int errorCode) {
        this(activityLevel, 0L, 0L, errorDomain, errorCode, null);
    }

    public C4ReplicatorStatus(int activityLevel, long completed, long total, int errorDomain, int errorCode, String errorMessage) {
        this.activityLevel = activityLevel;
        this.progressUnitsCompleted = completed;
        this.progressUnitsTotal = total;
        this.errorDomain = errorDomain;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getActivityLevel() { return activityLevel; }

    public int getErrorCode() { return errorCode; }

    @Override
    public String toString() {
        return "C4ReplicatorStatus{level=" + activityLevel + ", " + progressUnitsCompleted + "/" + progressUnitsTotal
                + (errorCode != 0 ? ", error=" + errorDomain + "/" + errorCode + " " + errorMessage : "") + "}";
    }
}
