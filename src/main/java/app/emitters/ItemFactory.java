/*
 * Dagger factory in which the index fixed at construction decides which object get builds.
 */
package app.emitters;

import app.task2.ProgressHolder;
import app.task2.ProjectTaskDetailProjectDataSource;

import dagger.internal.Factory;

public final class ItemFactory implements Factory {
    public final ProjectIdExtractor module;

    public final int index;

    public ItemFactory(ProjectIdExtractor module, int index) {
        this.index = index;

        this.module = module;
    }

    @Override
    public final Object get() {
        // Each call builds a fresh object: 0 a ProgressHolder, 1 a ChangeBus, and any other index
        // a ProjectTaskDetailProjectDataSource.
        switch (index) {
            case 0:
                return new ProgressHolder();
            case 1:
                return new ChangeBus();
            default:
                return new ProjectTaskDetailProjectDataSource();
        }
    }
}
