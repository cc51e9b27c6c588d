/*
 * Declares the nearest-location-assets use case with a model repository and two helpers as public
 * constructor properties, and no members of its own.
 */
package app.assets3

import com.obmevia.sightplanmobile.assets.usecase.GetNearestLocationAssetsUseCase
import app.database2.ModelRepository
import app.attachments.AttachmentIdParser
import query.QueryParamsCreationHelper

public class NearestLocationAssetsUseCaseImpl(
    public val syncModelRepository: ModelRepository,
    public val latLngCreationHelper: AttachmentIdParser,
    public val queryParamsCreationHelper: QueryParamsCreationHelper,
) : GetNearestLocationAssetsUseCase
