/*
 * Reads the required projectId argument from a Bundle and fails fast with IllegalStateException
 * when the key is missing or its value is null.
 */
package app.emitters;

import android.os.Bundle;

public final class ProjectIdExtractor {
    public static final String getProjectId(Bundle args) {
        String projectId = args.getString("projectId");
        if (projectId == null) {
            throw new IllegalStateException("Project Id is null! We are in a bad state!");
        }

        return projectId;
    }
}
