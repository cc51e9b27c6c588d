/*
 * Orders a task's files newest first and emits the sorted list once.
 */
package app.assignment.files2

import app.filetransfer.DefaultFileSorter
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SortFilesForTaskUseCase
import io.reactivex.rxjava3.core.Single

class SortFilesForTaskUseCaseImpl(private val sorter: DefaultFileSorter) : SortFilesForTaskUseCase {
    /**
     * The sort is stable, so files with equal createdAt keep their input order, and a new list is
     * emitted.
     */
    override fun sortFilesForTask(requestValues: SortFilesRequest): Single<List<FileItemModel>> =
            requestValues.files.sortedWith(compareByDescending<FileItemModel> { it.createdAt })
                    .let { Single.just(it) }
}
