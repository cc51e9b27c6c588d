/*
 * Serves two unrelated products through one shared set of eight provider slots, chosen by kind:
 * kind 0 builds an AssetListViewModel, and any other kind builds a
 * DownloadFileFromAttachmentUseCaseImpl. The slot names fit only the kind 0 branch, because the
 * other branch reads the same slots as entirely different types. A given instance must therefore
 * be wired with providers that match its kind. Each get() returns a new object.
 */
package app.di2

import app.asset.images.AssetImageListBuilder
import app.asset.view.AssetDetailFetchers
import app.asset.view.SlimAssetToAssetListItemTransformer
import app.assets2.SlimAssetResolver
import app.assignment.files2.DownloadFileFromAttachmentUseCaseImpl
import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.DownloadRequestDataBuilder
import app.filetransfer.store.FileCacheRepository
import app.filetransfer.store.TransferDocType
import app.filetransfer.store.TransferDocumentStore
import app.network2.AssetFeatureMetricsPayloadGenerator
import app.viewmodel.AssetListViewModel
import app.viewmodel.AssetTypeNameHelper
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.network.service.AssetApiService
import dagger.internal.Factory
import files.FileExtensions
import files.StreamUtils
import files.TempFileDeleter
import javax.inject.Provider

/**
 * kind is fixed at construction, and every value other than 0, negatives included, takes the
 * download branch.
 */
class UseCaseSwitchFactory(
    val module: Any,
    val assetRepositoryProvider: Provider<*>,
    val assetTypeNameHelperProvider: Provider<*>,
    val assetTypeRepositoryProvider: Provider<*>,
    val slimAssetTransformerProvider: Provider<*>,
    val fullAssetTransformerProvider: Provider<*>,
    val slimAssetQueryTransformerProvider: Provider<*>,
    val statusTagTransformerProvider: Provider<*>,
    val assetApiServiceProvider: Provider<*>,
    val kind: Int
) : Factory<Any> {

    override fun get(): Any {
        return when (kind) {
            0 -> {
                val assetRepository = assetRepositoryProvider.get() as AssetImageListBuilder
                val assetTypeNameHelper = assetTypeNameHelperProvider.get() as AssetTypeNameHelper
                val assetTypeRepository = assetTypeRepositoryProvider.get() as AssetTypeRepositoryImpl
                val slimAssetToAssetListItemTransformer = slimAssetTransformerProvider.get() as SlimAssetToAssetListItemTransformer
                val fullAssetTransformer = fullAssetTransformerProvider.get() as AssetDetailFetchers
                val slimAssetQueryTransformer = slimAssetQueryTransformerProvider.get() as SlimAssetResolver
                val statusTagTransformer = statusTagTransformerProvider.get() as SPAssetStatusTagTransformer
                val assetApiService = assetApiServiceProvider.get() as AssetApiService
                // The metrics generator is constructed here rather than taken from a provider, so
                // each view model gets its own.
                val assetFeatureMetricsPayloadGenerator = AssetFeatureMetricsPayloadGenerator()

                // In the argument order, statusTagTransformer is passed before
                // slimAssetQueryTransformer, the reverse of the fetch order above.
                return AssetListViewModel(
                    assetRepository,
                    assetTypeNameHelper,
                    assetTypeRepository,
                    slimAssetToAssetListItemTransformer,
                    fullAssetTransformer,
                    statusTagTransformer,
                    slimAssetQueryTransformer,
                    assetApiService,
                    assetFeatureMetricsPayloadGenerator,
                )
            }

            else -> {
                // This branch reuses the slots as follows: assetRepositoryProvider yields a
                // TransferDocumentStore, assetTypeNameHelperProvider an AttachmentServiceHolder,
                // assetTypeRepositoryProvider StreamUtils, slimAssetTransformerProvider
                // FileExtensions, fullAssetTransformerProvider a TempFileDeleter,
                // slimAssetQueryTransformerProvider a FileCacheRepository, and
                // statusTagTransformerProvider a TransferDocType.
                val transferDocumentStore = assetRepositoryProvider.get() as TransferDocumentStore
                val attachmentServiceHolder = assetTypeNameHelperProvider.get() as AttachmentServiceHolder
                val streamUtils = assetTypeRepositoryProvider.get() as StreamUtils
                val fileExtensions = slimAssetTransformerProvider.get() as FileExtensions
                val tempFileDeleter = fullAssetTransformerProvider.get() as TempFileDeleter
                val fileCacheRepository = slimAssetQueryTransformerProvider.get() as FileCacheRepository
                val transferDocType = statusTagTransformerProvider.get() as TransferDocType
                // assetApiServiceProvider likewise supplies a DownloadRequestDataBuilder here, not
                // an API service.
                val downloadRequestDataBuilder = assetApiServiceProvider.get() as DownloadRequestDataBuilder

                // Unlike kind 0, the arguments follow slot order exactly, one per provider, and
                // nothing is built locally.
                return DownloadFileFromAttachmentUseCaseImpl(
                    transferDocumentStore,
                    attachmentServiceHolder,
                    streamUtils,
                    fileExtensions,
                    tempFileDeleter,
                    fileCacheRepository,
                    transferDocType,
                    downloadRequestDataBuilder
                )

            }
        }
    }
}
