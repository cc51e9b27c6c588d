/*
 * Binder that carries the FileTransferService given to its constructor, so code holding the binder
 * can reach that service directly.
 */
package app.filetransfer;

import android.os.Binder;

import com.obmevia.sightplanmobile.feature.assignment.details.file.FileTransferService;

public final class FileTransferBinder extends Binder {

    public final FileTransferService service;

    public FileTransferBinder(FileTransferService fileTransferService) {
        service = fileTransferService;
    }
}
