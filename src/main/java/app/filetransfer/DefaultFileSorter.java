/*
 * Implements FileSorter while declaring no members of its own.
 */
package app.filetransfer;

import com.obmevia.sightplanmobile.feature.assignment.details.file.FileSorter;

public final class DefaultFileSorter implements FileSorter {
}
