/*
 * Represents one user document in the library. It is built either from stored JSON parsed with
 * Moshi, or from a parsed Document whose JSON it then keeps as rawJson. Its getters derive keys,
 * ids, thumbnail data, title and direction from that Document, and throw
 * UninitializedPropertyAccessException when parsing failed and left it null. The Issue view comes
 * from a lazily built DocumentSummaryItem, and the paged view comes from PagesCallable, which
 * caches a DocumentFormatGroup here. Download requests, stops and resets set and clear bits in the
 * shared state, then refresh the item's status through ItemStatusUpdater.
 */
package app.mylibrary.document;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import app.article.ArticleIssue;
import app.article.Issue;
import app.database.ExpungeTable;
import app.di.AppComponent2;
import app.download.LibraryItemHolder;
import kotlin.LazyKt;
import app.pages.PagesTable;
import app.service.NetworkUtils;
import app.service.TaskExecutor;
import app.settings2.AppSettings;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.publications.model.Document;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import smartflow.SmartFlowConfig;

import app.bus.EventBus;
import io.reactivex.schedulers.Schedulers;


import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import records.ItemCleaner;
import records.ItemStatusUpdater;

import kotlin.Lazy;

import io.reactivex.Single;

import util.FileUtil;

import io.reactivex.internal.operators.single.SingleFromCallable;

public final class MyLibraryDocument extends LibraryItem {

  /**
   * Built by ItemInitializer on the first getIssue call and reused for every later call.
   */
  public final Lazy itemLazy = LazyKt.lazy(new ItemInitializer(this));

  /**
   * The parsed model that every getter reads; it stays null only when the JSON constructor fails
   * to parse.
   */
  public Document document;
  /** The document's pages by format, built on first use (PagesCallable) and kept for later calls. */
  public DocumentFormatGroup pageGroup;

  public MyLibraryDocument(String rawJson) {

    type = CatalogItem.PublicationType.Document;

    this.rawJson = rawJson;

    this.kind = 132;

    // An IOException from malformed JSON is printed and swallowed, so the object still exists with
    // a null document; JSON that is the literal null makes checkNotNull throw instead, uncaught.
    try {
      JsonAdapter<Document> adapter = new Moshi.Builder().build().adapter(Document.class);

      String jsonRaw = rawJson;

      Document doc = adapter.fromJson(jsonRaw);

      Intrinsics.checkNotNull(doc);
      this.document = doc;

    } catch (IOException e) {
      e.printStackTrace();
    }
    sortOrder = 0;
  }

  public MyLibraryDocument(Document document) {

    type = CatalogItem.PublicationType.Document;

    this.document = document;

    // Serializing here keeps rawJson in step with the given Document, so both constructors leave
    // the same pair of fields filled.
    this.rawJson = new Moshi.Builder().build().adapter(Document.class).toJson(document);

    this.kind = 132;

    sortOrder = 0;
  }

  @Override
  public int getThumbnailWidth() {

    if (document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    // A missing thumbnail or missing width gives 0 rather than an error; the height getter below
    // falls back the same way.
    Document.Thumbnail thumbnail = document.getThumbnail();
    if (thumbnail != null) {
      Integer width = thumbnail.getWidth();
      if (width != null) {
        return width.intValue();
      }
    }
    return 0;
  }

  @Override
  public int getThumbnailHeight() {

    if (document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    Document.Thumbnail thumbnail = document.getThumbnail();
    if (thumbnail != null) {
      Integer height = thumbnail.getHeight();
      if (height != null) {
        return height.intValue();
      }
    }
    return 0;
  }

  @Override
  public Issue getIssue() {
    return (Issue) itemLazy.getValue();
  }

  @Override
  public String getItemKey() {
    // The key is "doc_id_" plus the id's string form, for example "doc_id_42".
    StringBuilder append = new StringBuilder().append("doc_id_");

    if (document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    return append.append(document.getId().toString()).toString();
  }

  @Override
  public Long getNumericId() {

    if (document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    // The id is held as a plain Object: an Integer is used as is, and any other value is replaced
    // by its hashCode.
    Object id = document.getId();

    int intId = 0;

    Integer integer = id instanceof Integer ? (Integer) id : null;

    if (integer != null) {
      intId = integer.intValue();
    } else {
      if (document == null) {
        Intrinsics.throwUninitializedPropertyAccessException("document");
        throw null;
      }

      Object id2 = document.getId();
      intId = id2.hashCode();
    }

    if (document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    Integer ownerId = document.getOwnerId();

    int ownerIdInt;
    if (ownerId != null) {
      ownerIdInt = ownerId.intValue();
    } else {
      ownerIdInt = 0;
    }

    // the id is the document id digits followed by the owner id digits
    StringBuilder id3 = new StringBuilder("");

    id3.append(intId);

    id3.append(ownerIdInt);

    // With id 123 and owner 45 the string is "12345" and the result is 12345; a missing owner
    // appends "0", giving 1230.
    long ret = Long.parseLong(id3.toString());

    return Long.valueOf(ret);
  }

  @Override
  public int getPageCount() {
    // A nonzero count is cached, either here or by PagesCallable, so only a count of 0 is
    // recomputed on each call.
    if (pageCount == 0) {

      if (document == null) {
        Intrinsics.throwUninitializedPropertyAccessException("document");
        throw null;
      }

      Document.Format format = null;

      List<Document.Format> formats = document.getFormats();
      if (formats != null) {
        // first format unless it is known to have no pages; fails when there is none
        Iterator<Document.Format> iterator = formats.iterator();
        boolean matches;
        do {
          if (!iterator.hasNext()) {
            // Unlike loadPages in DocumentFormatGroup, which then just adds no pages, this throws
            // when the format list is empty or every format in it has an empty page list.
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
          }
          format = iterator.next();
          List<Document.Format.Page> pages;
          matches = !(format != null && (pages = format.getPages()) != null && pages.size() == 0);
        } while (!matches);
      }

      List<Document.Format.Page> pages2 = null;

      if (format != null) {
        pages2 = format.getPages();
      }

      // A null format list, a null chosen format or a null page list all give 0.
      int pageCount = 0;

      if (pages2 != null) {
        pageCount = pages2.size();
      }

      this.pageCount = pageCount;
    }

    return pageCount;
  }

  /**
   * Returns baseUrl followed by the thumbnail image id. Returns null when no base URL is
   * configured or the document has no thumbnail image id.
   */
  @Override
  public String getThumbnailUrl(int sizeAvailableToCaller) {

    SmartFlowConfig conf = SmartFlowConfig.getInstance().getValue();

    String baseUrl = conf != null ? conf.baseUrl : null;

    String r = null;

    if (!TextUtils.isEmpty(baseUrl)) {
      // Plain concatenation with no separator, so a base of "b/" and an image id of "img7" give
      // "b/img7".
      String format = "%s%s";

      Object[] objArr = new Object[2];
      objArr[0] = baseUrl;

      if (document == null) {
        Intrinsics.throwUninitializedPropertyAccessException("document");
        throw null;
      }

      Document.Thumbnail thumbnail = document.getThumbnail();
      if (thumbnail != null) {
        r = thumbnail.getImageId();
      }
      if (r == null) {
        return null;
      }

      objArr[1] = r;

      r = String.format(format, objArr);
    }

    return r;
  }

  @Override
  public String getCoverUrl() {
    return "";
  }

  @Override
  public int getIssueVersion() {
    return 0;
  }

  @Override
  public String getServiceName() {
    return "";
  }

  @Override
  public String getSubtitle() {
    return "";
  }

  @Override
  public String getCid() {

    if (document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    return document.getId().toString();
  }

  @Override
  public String getTitle() {

    if (document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    return document.getTitle();
  }

  @Override
  public boolean isRtl() {

    if (document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    // Only the exact string "RTL" counts; any other value, any other case or null gives false.
    return Intrinsics.areEqual(document.getReadingDirection(), "RTL");
  }

  @Override
  public Single<ArticleIssue> loadDocumentFormats(boolean z) {
    // The callable runs on the io scheduler when subscribed and returns the cached group, so the
    // first subscription builds the pages and later ones reuse them.
    return new SingleFromCallable(new PagesCallable(this)).subscribeOn(Schedulers.io());
  }

  @Override
  public void startDownload() {
    setDownloadState(true);
  }

  @Override
  public void delete() {
    if (isDownloading()) {
      stopDownload();
    }

    AppComponent2 instance = AppComponent2.getInstance();
    Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");

    // Removal from the provider and cancelling of status updates happen on the caller's thread;
    // the page rows, expunges, files and search entry are cleared later on the shared executor.
    instance.getLibraryProvider().remove(this);

    ItemStatusUpdater.cancel(this);

    final MyLibraryDocument item = this;

    TaskExecutor.shared.execute(new TaskExecutor.CancellableTask("MyLibraryItem delete") {
      @Override
      public void run() {
        PagesTable.deletePagesForItem(item);
        ExpungeTable.deleteExpunges(item);
        ItemCleaner.remove(itemId);
        deleteFiles();
        FileUtil.deleteRecursively(getDownloadFolder());

        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");

        instance.getSearchProvider().removeFromSearch(item);
      }
    });
  }

  @Override
  public void setDownloadState(boolean z) {
    if (z) {
      // Starting sets bits 0x1000 and 0x100; stopping keeps 0x100 set and clears 0x1000 with the
      // mask -4097, which equals ~0x1000.
      state.set((getStatus() | 0x1000) | 0x100);
    } else {
      state.set((getStatus() | 0x100) & -4097);
    }
    if (z) {
      // Only a start posts a LibraryItemHolder event; both cases then refresh the status and call
      // stopDownload, which returns at once unless a download is running.
      EventBus.INSTANCE.post(new LibraryItemHolder(this));
    }
    ItemStatusUpdater.updateStatus(this);
    stopDownload();
  }

  @Override
  public void requestDownload(boolean force) {
    // Nothing happens when the item is complete or downloading, or when it is pending and force is
    // false; resetDownload passes true to get past the pending check.
    if (!isComplete() && !isDownloading() && (!isPending() || force)) {
      // Sets bit 2 when mobile downloads are allowed or Wi-Fi is connected. Otherwise a Wi-Fi-only
      // setting makes it wait for Wi-Fi instead. The service is enqueued in every
      // case.
      if (allowMobileDownload || NetworkUtils.isWifiConnected()) {
        state.set(getStatus() | 2);
      } else {

        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");

        AppSettings userSettings = instance.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");

        if (userSettings.isDataAccessWifi()) {
          setWaitingForWifi();
        } else {
          state.set(getStatus() | 2);
        }
      }

      AppComponent2 instance2 = AppComponent2.getInstance();
      Intrinsics.checkNotNullExpressionValue(instance2, "ServiceLocator.getInstance()");

      instance2.networkHelper.enqueue(service);
    }
  }

  @Override
  public LibraryItem setCallback(LibraryItem.Callback callback) {
    this.callback = callback;
    return this;
  }

  @Override
  public void stopDownload() {
    if (!isDownloading()) {
      return;
    }
    callback = null;

    AppComponent2 instance = AppComponent2.getInstance();
    Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");

    instance.networkHelper.cancel(downloadListener);

    // The mask -3 equals ~2, so only bit 2, the bit requestDownload sets, is cleared before the
    // status is refreshed.
    state.set(getStatus() & -3);

    ItemStatusUpdater.updateStatus(this);
  }

  @Override
  public void retryDownload() {
    resetDownload(true);
  }

  @Override
  public void resetDownload(boolean z) {
    // Clears the same two bits that setDownloadState(true) sets, then forces a new request even if
    // the item is pending.
    state.set(((getStatus() & ~0x1000) & ~0x100));
    ItemStatusUpdater.updateStatus(this);
    requestDownload(true);
  }

  @Override
  public void clearCallback() {
    callback = null;
  }

  /** Makes the page with the given index (pages count from 1) the one the reader shows next. */
  public void openPage(int pageIndex) {
    setCurrentPage(pageIndex);
  }
}
