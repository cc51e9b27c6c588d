/*
 * Dagger Factory whose get() builds a new detail object on each call, choosing the class from the
 * kind fixed at construction and checking the module for null first.
 */
package app.assignment.state;

import com.obmevia.sightplanmobile.feature.assignment.details.detail.DetailStub;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailResourceRepository;

import app.support.FileOperations;

import dagger.internal.Factory;

public final class DetailProviderFactory implements Factory {
    public final int kind;
    public final FileOperations module;

    /**
     * The constructor does no checks, so a null module is only caught when get() runs.
     */
    public DetailProviderFactory(FileOperations fileOperations, int i) {
        this.kind = i;
        this.module = fileOperations;
    }

    /**
     * kind 0 yields TaskDetailResourceRepository, and any other value yields DetailStub.
     */
    @Override
    public final Object get() {
        int i = this.kind;
        FileOperations checkNotNull = this.module;
        switch (i) {
            case 0:
                // getClass() on a null module throws NullPointerException, so a missing module
                // fails at get() time rather than at construction.
                checkNotNull.getClass();
                return new TaskDetailResourceRepository();
            // Every nonzero kind, negative values included, falls through to this branch.
            default:
                checkNotNull.getClass();
                return new DetailStub();
        }
    }
}
