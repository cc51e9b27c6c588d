// Stand-in for Couchbase Lite: a replicator's status (level, progress, error).
package com.couchbase.lite;

public class ReplicatorStatus {
    public final g activityLevel;
    public final h progress;
    public final u_2 error;

    public ReplicatorStatus(g activityLevel, h progress, u_2 error) {
        this.activityLevel = activityLevel;
        this.progress = progress;
        this.error = error;
    }

    public g getActivityLevel() { return activityLevel; }

    public h getProgress() { return progress; }

    public CouchbaseLiteException getError() { return error; }

    @Override
    public String toString() { return "Status{" + activityLevel + ", " + progress + ", " + error + "}"; }
}
