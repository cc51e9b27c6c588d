package app.assignment.files2

import app.filetransfer.store.TransferQueryListener
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SubscribeToFileQueryUpdatesUseCase

/**
 * Declares no members of its own; everything comes from the implemented interface.
 */
class FileQueryUpdatesSubscriber(private val querySource: TransferQueryListener) : SubscribeToFileQueryUpdatesUseCase
