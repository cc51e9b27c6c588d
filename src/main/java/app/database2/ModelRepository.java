/*
 * Answers SyncModelRepository's lookup by id by delegating to ModelProvider.modelForId, and holds
 * no state of its own.
 */
package app.database2;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelProvider;

public final class ModelRepository
    implements SyncModelRepository
{

    public ModelRepository()
    {
    }

    @Override
    public final BaseModel findModelById(String s)
    {
        return ModelProvider.modelForId(s);
    }
}
