/*
 * Downloads a library document's file. start checks that the item is not deleted and that the
 * network is allowed. Then, holding the lock on the item list, it builds the file URL from the
 * configured base URL and the first format's content id. It adds its single DownloadFileSource to
 * the list or runs it at once, depending on flag 128, and then runs every listed item.
 */
package app.mylibrary.document;

import kotlin.jvm.internal.Intrinsics;

import app.library.sync.DownloadTask;

import app.service.NetworkUtils;
import app.service.TaskExecutor;

import com.evsanor.pressreader.android.publications.model.Document;

import logging.Logger;

import records.ItemStatusUpdater;

import smartflow.SmartFlowConfig;

import java.util.List;

public class MyLibraryDocumentDownloader extends DownloadTask {

  public final MyLibraryDocument document;

  public DownloadTask.Item downloadTask = new DownloadFileSource(this, 128, false, 1, 60);

  public MyLibraryDocumentDownloader(MyLibraryDocument document, TaskExecutor taskExecutor) {
    super(document, taskExecutor);
    this.document = document;
  }

  @Override
  public void start() {
    Logger.debug("MyLibraryDocumentItemDownloader", "start " + document);
    // A deleted item, or a mobile-only connection while mobile downloads are off, ends start
    // silently with no error reported.
    if (document.deleted) {
      return;
    }
    if (!document.allowMobileDownload && NetworkUtils.isMobileDataOnly()) {
      return;
    }
    SmartFlowConfig smartFlowConfig = SmartFlowConfig.getInstance().getValue();
    // Without a config only an error is logged, and the item's status is left unchanged.
    if (smartFlowConfig == null) {
      Logger.error("MyLibraryDocumentItemDownloader", "smartFlowConfig is null");
    } else {
      synchronized (items) {
        // Unless flag 4 is already set, the task is prepared and reset before the URL is added.
        if ((getFlags() & 4) == 0) {
          prepare();
          reset();
        }
        String format = "%s%s";
        Object[] objArr = new Object[2];
        SmartFlowConfig smartFlowConfig2 = SmartFlowConfig.getInstance().getValue();

        objArr[0] = smartFlowConfig2.baseUrl;

        if (document.document == null) {
          Intrinsics.throwUninitializedPropertyAccessException("document");
          throw null;
        }

        // The URL is baseUrl plus the content id of the first format only. Without a first format
        // or its content id nothing is requested and the download ends as failed.
        List<Document.Format> formats = document.document.getFormats();

        String contentId = null;
        if (formats != null && !formats.isEmpty()) {
          Document.Format firstFormat = formats.get(0);
          if (firstFormat != null) {
            contentId = firstFormat.getContentId();
          }
        }
        if (contentId == null) {
          Logger.error("MyLibraryDocumentItemDownloader", "contentId is null");
          downloadTask.onError();
          ItemStatusUpdater.updateStatus(document);
          return;
        }
        objArr[1] = contentId;

        String fileUrl = String.format(format, objArr);
        // Each call that reaches this point appends the URL to the item's list.
        downloadTask.urls.add(fileUrl);
        if ((getFlags() & 128) == 0) {
          // The contains check keeps the item from being listed twice when start runs again.
          if (!items.contains(downloadTask)) {
            items.add(downloadTask);
          }
        } else {
          runNow(downloadTask);
        }
        for (DownloadTask.Item item : items) {
          item.run();
        }
      }
    }
  }
}
