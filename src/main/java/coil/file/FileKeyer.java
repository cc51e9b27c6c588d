/*
 * Keys a File for caching by its path, optionally with its last-modified time appended.
 */
package coil.file;

import coil.request.Options;

import coil.key.Keyer;

import java.io.File;

public final class FileKeyer implements Keyer {
  public final boolean useModifiedTime;

  public FileKeyer(boolean useModifiedTime) {
    this.useModifiedTime = useModifiedTime;
}

  @Override
  public final String key(Object data, Options loaderOptions) {
      // data must be a File; anything else throws ClassCastException.
      File file = (File) data;
      // For example, /a/b.png last modified at 1700 gives the key /a/b.png:1700, so editing the
      // file changes the key.
      return useModifiedTime
              ? file.getPath() + ':' + file.lastModified()
              : file.getPath();
  }
}
