/*
 * Assembles a FileUploadViewModel from thirteen file and upload use cases, each taken from its own
 * provider and cast to the exact type the view model's constructor expects. The providers mix
 * plain Provider<*> slots with concrete factory classes such as ProviderSwitchFactory and
 * UseCaseSwitchFactory, and the switch factories build different objects depending on the kind
 * they were given. The wiring therefore works only if each provider was set up to return the type
 * its cast names. Every get() call fetches fresh dependencies and returns a new view model.
 */
package app.di2

import app.assets3.BuildAssetWarrantyListItemsInteractor
import app.assignment.files2.FileQueryUpdatesSubscriber
import app.cost.DependencyFactory
import app.cost.DetailDependencyFactory
import app.cost.ProviderSwitchFactory
import app.viewmodel.FileUploadViewModel
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.ApplyUploadStatusesUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.CancelFileUploadUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DeleteLocalFileUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DeleteRemoteFileUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DownloadFileFromAttachmentUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetUploadUrlUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetViewIntentForFileUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetViewIntentForLinkUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PollForUploadStatusesUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PrepareFileForUploadUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PrepareUriForUploadUseCase
import dagger.internal.Factory
import javax.inject.Provider
import factories.AttachmentUseCaseFactory
import factories.LocalStoreFactory
import support.ScheduleGroupLabels

/**
 * The field order here matches both the fetch order in get() and the constructor's argument order,
 * which keeps the positional wiring easy to check.
 */
class FileUseCasesFactory(
    val module: ScheduleGroupLabels,
    val buildWarrantyListItemsProvider: ProviderSwitchFactory,
    val getUploadUrlProvider: DetailDependencyFactory,
    val prepareFileForUploadProvider: ProviderSwitchFactory,
    val prepareUriForUploadProvider: ProviderSwitchFactory,
    val downloadFileFromAttachmentProvider: UseCaseSwitchFactory,
    val deleteRemoteFileProvider: Provider<*>,
    val deleteLocalFileProvider: LocalStoreFactory,
    val cancelFileUploadProvider: Provider<*>,
    val viewIntentForFileProvider: DependencyFactory,
    val viewIntentForLinkProvider: AttachmentUseCaseFactory,
    val pollForUploadStatusesProvider: Provider<*>,
    val applyUploadStatusesProvider: ProviderSwitchFactory,
    val fileQueryUpdatesProvider: Provider<*>
) : Factory<Any> {

    /**
     * The casts run in field order, and the first provider that returns an unexpected type throws
     * ClassCastException, so no view model is created.
     */
    override fun get(): Any {
        val buildAssetWarrantyListItemsInteractor = buildWarrantyListItemsProvider.get() as BuildAssetWarrantyListItemsInteractor
        val getUploadUrlUseCase = getUploadUrlProvider.get() as GetUploadUrlUseCase
        val prepareFileForUploadUseCase = prepareFileForUploadProvider.get() as PrepareFileForUploadUseCase
        val prepareUriForUploadUseCase = prepareUriForUploadProvider.get() as PrepareUriForUploadUseCase
        // Of UseCaseSwitchFactory's two branches, only the non-zero kind builds a download use
        // case (DownloadFileFromAttachmentUseCaseImpl); kind 0 yields an AssetListViewModel.
        val downloadFileFromAttachmentUseCase = downloadFileFromAttachmentProvider.get() as DownloadFileFromAttachmentUseCase
        // The remote-delete and cancel slots are both plain providers, so each must
        // be configured to return its own use case.
        val deleteRemoteFileUseCase = deleteRemoteFileProvider.get() as DeleteRemoteFileUseCase
        val deleteLocalFileUseCase = deleteLocalFileProvider.get() as DeleteLocalFileUseCase
        val cancelFileUploadUseCase = cancelFileUploadProvider.get() as CancelFileUploadUseCase
        val getViewIntentForFileUseCase = viewIntentForFileProvider.get() as GetViewIntentForFileUseCase
        val getViewIntentForLinkUseCase = viewIntentForLinkProvider.get() as GetViewIntentForLinkUseCase
        val pollForUploadStatusesUseCase = pollForUploadStatusesProvider.get() as PollForUploadStatusesUseCase
        // applyUploadStatusesProvider shares the ProviderSwitchFactory type with three other
        // slots, so only the cast tells them apart.
        val applyUploadStatusesUseCase = applyUploadStatusesProvider.get() as ApplyUploadStatusesUseCase
        val fileQueryUpdatesSubscriber = fileQueryUpdatesProvider.get() as FileQueryUpdatesSubscriber

        // The thirteen arguments are positional, so this list must keep the constructor's
        // parameter order.
        return FileUploadViewModel(
            buildAssetWarrantyListItemsInteractor,
            getUploadUrlUseCase,
            prepareFileForUploadUseCase,
            prepareUriForUploadUseCase,
            downloadFileFromAttachmentUseCase,
            deleteRemoteFileUseCase,
            deleteLocalFileUseCase,
            cancelFileUploadUseCase,
            getViewIntentForFileUseCase,
            getViewIntentForLinkUseCase,
            pollForUploadStatusesUseCase,
            applyUploadStatusesUseCase,
            fileQueryUpdatesSubscriber
        )
    }
}
