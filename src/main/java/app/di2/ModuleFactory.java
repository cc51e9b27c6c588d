/*
 * A Dagger factory that creates one of five view or map objects according to its integer type.
 * Each get call returns a new instance, built with no arguments. The held ScheduleGroupLabels is
 * only checked for null and is never passed on.
 */
package app.di2;

import app.assets.list.SearchViewModel;
import app.map.LocationMapController;
import app.map.PlaceShapeRenderer;
import app.viewmodel.AlertViewModel;
import app.viewmodel.BaseViewModel;
import support.ScheduleGroupLabels;

import dagger.internal.Factory;

public final class ModuleFactory implements Factory {
    public final int type;
    public final ScheduleGroupLabels module;

    public ModuleFactory(ScheduleGroupLabels scheduleGroupLabels, int type) {
        this.type = type;
        this.module = scheduleGroupLabels;
    }

    @Override
    public final Object get() {
        // Types 0 to 3 pick BaseViewModel, AlertViewModel, LocationMapController and
        // PlaceShapeRenderer. Any other value, such as 4, 7 or -1, falls to the default and yields
        // a SearchViewModel.
        switch (this.type) {
            case 0: {
                ScheduleGroupLabels labels = this.module;
                // getClass throws NullPointerException when the labels are null, so each branch
                // fails on a null module.
                labels.getClass();
                return new BaseViewModel();
            }
            case 1: {
                ScheduleGroupLabels labels = this.module;
                labels.getClass();
                return new AlertViewModel();
            }
            case 2: {
                ScheduleGroupLabels labels = this.module;
                labels.getClass();
                return new LocationMapController();
            }
            case 3: {
                ScheduleGroupLabels labels = this.module;
                labels.getClass();
                return new PlaceShapeRenderer();
            }
            default: {
                ScheduleGroupLabels labels = this.module;
                labels.getClass();
                // The default branch also keeps the null check, so an out-of-range type with a
                // null module still throws rather than returning a SearchViewModel.
                return new SearchViewModel();
            }
        }
    }
}
