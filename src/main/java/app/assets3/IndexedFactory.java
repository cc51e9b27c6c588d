/*
 * Each get() call builds a new asset use case from newly created dependencies, picked by the index
 * fixed at construction. Index 0 gives the nearest-location use case, 1 and 2 give particular
 * search-list use cases, and any other value gives the no-asset-found list use case.
 */
package app.assets3;

import app.database2.ModelRepository;
import dagger.internal.Factory;
import app.attachments.AttachmentIdParser;
import query.QueryParamsCreationHelper;

public final class IndexedFactory implements Factory {
    public final int index;

    public IndexedFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            // Reached for any index other than 0, 1 or 2, negatives included.
            default: {
                AssetMediaGrouper assetMediaGrouper = new AssetMediaGrouper();
                return new SearchNoAssetFoundListUseCaseImpl(assetMediaGrouper);
            }
            case 2: {
                AssetMediaGrouper assetMediaGrouper = new AssetMediaGrouper();
                return new SearchAssetReplaceListUseCaseImpl(assetMediaGrouper);
            }
            case 1: {
                AssetMediaGrouper assetMediaGrouper = new AssetMediaGrouper();
                return new SearchAssetListUseCaseImpl(assetMediaGrouper);
            }
            // Case 0 does nothing inside the switch and falls through to the statements below it.
            case 0: 
        }
        ModelRepository modelRepository = new ModelRepository();
        AttachmentIdParser attachmentIdParser = new AttachmentIdParser();
        QueryParamsCreationHelper queryParamsCreationHelper = new QueryParamsCreationHelper();
        return new NearestLocationAssetsUseCaseImpl(modelRepository, attachmentIdParser, queryParamsCreationHelper);
    }
}
