/*
 * Acts as the single download item of a document downloader. It saves to a file named "pdf" in the
 * document's download directory and reports failures to the document.
 */
package app.mylibrary.document;

import app.library.sync.DownloadTask;

import java.io.File;
import java.util.Objects;

public class DownloadFileSource extends DownloadTask.Item {

  public final MyLibraryDocumentDownloader downloader;

  public DownloadFileSource(MyLibraryDocumentDownloader downloader, int i, boolean z, int i2, int i3) {
    // DownloadTask.Item is an inner class, so the downloader is passed as its enclosing instance.
    downloader.super(i, z, i2, i3);
    this.downloader = downloader;
  }

  @Override
  public void onError() {
    downloader.document.onDownloadFailed();
  }

  @Override
  public File getFile() {
    return new File(Objects.requireNonNull(downloader.document).getDownloadDirectory(true), "pdf");
  }
}
