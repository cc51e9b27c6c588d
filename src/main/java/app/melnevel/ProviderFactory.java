/*
 * A Dagger Factory whose id picks what get builds. Id 0 gives GetCategoryDisplayNameForTask and id
 * 1 gives GetSubCategoryDisplayNameForTask, each with a fresh LocaleUtil. Every other id, negative
 * ones included, gives MelneVelListSearchUseCase2, and each call returns a new object.
 */
package app.melnevel;

import app.assets3.AssetMediaGrouper;
import app.display.LocaleUtil;
import dagger.internal.Factory;

public final class ProviderFactory implements Factory {

    public final int id;

    public ProviderFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0:
                return new GetCategoryDisplayNameForTask(new LocaleUtil());

            case 1:
                return new GetSubCategoryDisplayNameForTask(new LocaleUtil());

            default:
                return new MelneVelListSearchUseCase2(new AssetMediaGrouper());
        }
    }
}
