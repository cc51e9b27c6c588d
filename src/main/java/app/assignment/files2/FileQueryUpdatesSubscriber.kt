package app.assignment.files2

import app.filetransfer.store.TransferQueryListener
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SubscribeToFileQueryUpdatesUseCase

/**
 * The file-change subscription's source: [filesRepository] builds the query of a target
 * document's file transfers (the warranty tab watches its asset's).
 */
class FileQueryUpdatesSubscriber(val filesRepository: TransferQueryListener) : SubscribeToFileQueryUpdatesUseCase
