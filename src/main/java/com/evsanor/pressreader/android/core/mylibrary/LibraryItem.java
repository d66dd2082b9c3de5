package com.evsanor.pressreader.android.core.mylibrary;

import android.text.TextUtils;

import app.article.ArticleIssue;
import app.article.Issue;
import app.di.AppComponent2;
import app.service.NetworkUtils;
import app.service.ServiceDetails;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One issue (or document) of My Library: what the library sync sends about it, its download state
 * and where its downloaded pages are kept.
 *
 * Status bits: 2 downloading, 4 waiting for Wi-Fi, 0x10 locked (kept by deletes and clean-ups),
 * 0x100 download finished (either way), 0x1000 download complete.
 */
public class LibraryItem implements ServiceDetails {

    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PENDING = 4;
    public static final int STATUS_LOCKED = 0x10;
    public static final int STATUS_FINISHED = 0x100;
    public static final int STATUS_COMPLETE = 0x1000;

    /** Row id in the library table (pages and expunges refer to it). */
    public long id;
    /** Id the server gave the item in the library feed. */
    public long itemId;
    public String issueId;
    /** A stand-in for an issue not in the library; it is never stored. */
    public boolean temporary;

    public String cid;
    public Date issueDate;
    public String title;
    public String serviceName;
    public String languageIso;
    public CatalogItem.PublicationType type = CatalogItem.PublicationType.Newspaper;
    public String rawJson;
    public int kind;
    public int sortOrder;
    public long sentTime;
    public long sequenceNumber;
    public boolean purchaseAdvise;
    public boolean firstFlag, secondFlag, thirdFlag;
    public final List<String> thumbnailUrls = new ArrayList<>();

    public Issue issue;
    public ArticleIssue articleIssue;
    public ads.EditionFeedItem feedItem;
    public String audioUrl;
    public boolean radioSupported;
    /** The issue has a text (SmartFlow) edition. */
    public boolean enableSmart;
    public boolean supplementsAvailable;
    public boolean free;
    public String schedule;
    public String expungeVersion;
    public boolean pdfAvailable = true;

    public int pageCount;
    public int pageWidth, pageHeight;
    public int currentPage;
    public int position;
    public Object data;

    /** Download licence: the item may be read until this date (set by the licence renewal). */
    public Date expirationDate;
    /** 1 when the licence forbids screenshots, 0 when it allows them. */
    public int screenshotLimit;
    /** 1 when the licence disables text-to-speech, 0 when it allows it. */
    public int ttsDisabled;
    /** The first open of the item has been reported. */
    public boolean syncRequested;

    public boolean audioAvailable;
    public boolean voteRestricted, copyRestricted, facebookRestricted, twitterRestricted, emailRestricted,
            instapaperRestricted, evernoteRestricted, onenoteRestricted, commentRestricted, bookmarkRestricted,
            translationRestricted;

    /** Library sync still has to send the item's issue data / the sync still runs for it. */
    public boolean pendingIssues, pendingSync;

    public final AtomicInteger state = new AtomicInteger();
    /** The same status bits as {@link #state}. */
    public final AtomicInteger statusFlags = state;
    public boolean allowMobileDownload;
    public Service service;
    public String filePath;
    public long messageId;
    public boolean showDownloadNotification = true;
    public boolean downloadNotificationPending;
    public int downloadProgress;
    public Callback callback;
    public DownloadListener downloadListener;
    /** How a download of this item is run (the library's service download, or the background sync's). */
    public app.library.sync.DownloadAction downloadAction = new app.library.sync.ServiceDownloadAction(this);
    /** Others told of the download progress besides the callback. */
    public final List<Callback> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The item has been deleted from the library. */
    public boolean deleted;

    /** Told of the download progress (0..100). */
    public interface Callback {
        void onProgress(int progress);
    }

    public interface ProgressListener extends Callback {
    }

    /** Told once a download has ended, with the item's status bits. */
    public interface DownloadListener {
        void onDownloadResult(int state);
    }

    public int getStatus() {
        return state.get();
    }

    public int getStatusFlags() {
        return getStatus();
    }

    public boolean isDownloading() {
        return (getStatus() & STATUS_DOWNLOADING) != 0;
    }

    public boolean isDownloaded() {
        return (getStatus() & STATUS_COMPLETE) != 0;
    }

    public boolean isComplete() {
        return isDownloaded();
    }

    public boolean isCompleted() {
        return isDownloaded();
    }

    public boolean isDownloadComplete() {
        return isDownloaded();
    }

    public boolean isFinished() {
        return (getStatus() & STATUS_FINISHED) != 0;
    }

    public boolean isPending() {
        return (getStatus() & STATUS_PENDING) != 0;
    }

    /** Waiting for Wi-Fi. */
    public boolean isDownloadPaused() {
        return isPending();
    }

    public boolean getDownloadPaused() {
        return isPending();
    }

    public boolean isLocked() {
        return (getStatus() & STATUS_LOCKED) != 0;
    }

    public void setLocked(boolean locked) {
        int current;
        do {
            current = state.get();
        } while (!state.compareAndSet(current, locked ? current | STATUS_LOCKED : current & ~STATUS_LOCKED));
    }

    public boolean needsDownload() {
        return !temporary && !isDownloaded() && !isDownloading();
    }

    /** Ready to open: the library sync has delivered everything for it. */
    public boolean isReady() {
        return !pendingIssues && !pendingSync;
    }

    public boolean isProcessing() {
        return pendingSync || isDownloading();
    }

    /** Stops a running download; the item then waits for Wi-Fi (the background sync without Wi-Fi). */
    public void pauseDownload() {
        stopDownload();
        setWaitingForWifi();
    }

    /** Waiting for Wi-Fi (see pauseDownload). */
    public boolean isPaused() {
        return isDownloadPaused();
    }

    /** Starts a paused download again, through the item's download action when it has one. */
    public void resumeDownload() {
        if (downloadAction != null) {
            downloadAction.requestDownload(true);
        } else {
            requestDownload(true);
        }
    }

    public void setWaitingForWifi() {
        state.set(getStatus() | STATUS_PENDING);
    }

    public void startDownload() {
        startDownload(true);
    }

    /** Through the item's download action (the service download unless the background sync set its own), else only marks it. */
    public void startDownload(boolean force) {
        if (downloadAction != null) {
            downloadAction.requestDownload(force);
        } else {
            requestDownload(force);
        }
    }

    /**
     * Marks the item for download; without Wi-Fi it waits for Wi-Fi when mobile downloads are not
     * allowed for it and the user chose Wi-Fi-only data access (the rule of DownloadAction).
     */
    public void requestDownload(boolean force) {
        if (!isDownloaded() && !isDownloading() && (!isPending() || force)) {
            if (allowMobileDownload || NetworkUtils.isWifiConnected()
                    || !AppComponent2.getInstance().getUserSettings().isDataAccessWifi()) {
                state.set((getStatus() & ~STATUS_PENDING) | STATUS_DOWNLOADING);
            } else {
                setWaitingForWifi();
            }
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public LibraryItem setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * Progress of the running download; reaching 100 completes it before the listeners hear of it,
     * so the last tick finds the item finished (DownloadProgressListener's item notification).
     */
    public void setProgress(int progress) {
        downloadProgress = progress;
        if (progress >= 100 && isDownloading()) {
            setDownloadState(true);
        }
        Callback c = callback;
        if (c != null) {
            c.onProgress(progress);
        }
        for (Callback listener : listeners) {
            listener.onProgress(progress);
        }
    }

    public int downloadProgress() {
        return isDownloaded() ? 100 : downloadProgress;
    }

    /** Ends the download, complete or failed, and tells the listener. */
    public void setDownloadState(boolean complete) {
        int current, status;
        do {
            current = state.get();
            status = (current | STATUS_FINISHED) & ~STATUS_DOWNLOADING & ~STATUS_PENDING;
            status = complete ? status | STATUS_COMPLETE : status & ~STATUS_COMPLETE;
        } while (!state.compareAndSet(current, status));
        if (complete) {
            downloadProgress = 100;
        }
        DownloadListener listener = downloadListener;
        if (listener != null) {
            listener.onDownloadResult(getStatus());
        }
    }

    public void onDownloadFailed() {
        setDownloadState(false);
    }

    public void stopDownload() {
        if (!isDownloading()) {
            return;
        }
        callback = null;
        state.set(getStatus() & ~STATUS_DOWNLOADING);
    }

    public void stopDownloading() {
        stopDownload();
    }

    public void retryDownload() {
        resetDownload(true);
    }

    public void resetDownload(boolean force) {
        state.set(getStatus() & ~STATUS_COMPLETE & ~STATUS_FINISHED);
        requestDownload(force);
    }

    /** Forgets the download state, keeping the lock (the downloaded files are left to deleteDownload). */
    public void resetState() {
        state.set(getStatus() & STATUS_LOCKED);
        downloadProgress = 0;
    }

    public void delete() {
        deleted = true;
        stopDownload();
        AppComponent2.getInstance().getLibraryProvider().remove(this);
        deleteFiles();
    }

    public void deleteDownload() {
        stopDownload();
        deleteFiles();
        resetState();
        filePath = null;
    }

    public void deleteFiles() {
        deleteRecursively(getDownloadFolder());
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public File getDownloadFolder() {
        return new File(new File(AppComponent2.getInstance().appContext.getFilesDir(), "mylibrary"), getItemKey());
    }

    /** The name the issue is shown under: its title, else its cid. */
    public String getDisplayName() {
        return title != null && !title.isEmpty() ? title : cid;
    }

    /** The folder {@code name} inside the download folder, made when missing. */
    public File getSubDir(String name) {
        File dir = new File(getDownloadFolder(), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The download folder, made first when {@code create}; null when it is missing (or can't be made). */
    public File getDirectory(boolean create) {
        File folder = getDownloadFolder();
        if (create && !folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder.isDirectory() ? folder : null;
    }

    public File getDownloadDirectory(boolean create) {
        return getDirectory(create);
    }

    public String getDataPath() {
        return getDownloadFolder().getAbsolutePath();
    }

    /** The downloaded file; when {@code inFolder} the name is taken inside the download folder. */
    public File getFile(boolean inFolder) {
        if (filePath == null) {
            return getDownloadFolder();
        }
        return inFolder ? new File(getDownloadFolder(), new File(filePath).getName()) : new File(filePath);
    }

    /** The issue's cover image kept with the download (may not exist: readers check). */
    public File getCoverFile() {
        return new File(getDownloadFolder(), "cover.png");
    }

    /** The publication's logo shown as the article's source (may not exist: readers check). */
    public File getSourceLogoFile() {
        return new File(getDownloadFolder(), "source_logo.png");
    }

    /** The publication's logo shown in the article toolbar (may not exist: readers check). */
    public File getToolbarLogoFile() {
        return new File(getDownloadFolder(), "toolbar_logo.png");
    }

    /** Cached image of a page: full size or thumbnail, for a layer and an image height. */
    public File getPageImageFile(boolean fullSize, int pageIndex, int layer, int height) {
        return new File(new File(getDownloadFolder(), fullSize ? "pages" : "thumbs"), pageIndex + "_" + layer + "_" + height + ".png");
    }

    /** Key of the item in storage and notifications: the issue id, else cid plus issue date. */
    public String getItemKey() {
        if (!TextUtils.isEmpty(issueId)) {
            return issueId;
        }
        return cid + (issueDate != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate) : "");
    }

    public String getIdentifier() {
        return getItemKey();
    }

    public String getStableKey() {
        return getItemKey();
    }

    public String issueKey() {
        return getItemKey();
    }

    public Long getNumericId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    public Date getDate() {
        return issueDate;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    public String getIsoLanguage() {
        return languageIso;
    }

    public String getSubtitle() {
        return issueDate != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(issueDate) : "";
    }

    public String formatDate(String pattern, Locale locale) {
        return issueDate != null ? new SimpleDateFormat(pattern, locale).format(issueDate) : "";
    }

    public Issue getIssue() {
        return issue;
    }

    @Override
    public int getIssueVersion() {
        return issue != null ? issue.version : 0;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The page the reader is on; a stored item keeps it in its row, so the issue opens on it again. */
    public void setCurrentPage(int page) {
        currentPage = page;
        if (id > 0 && !temporary) {
            AppComponent2.getInstance().getLibraryProvider().storeCurrentPage(this);
        }
    }

    public void setCurrentPageNumber(int page) {
        setCurrentPage(page);
    }

    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }

    public CatalogItem.PublicationType getPublicationType() {
        return type;
    }

    /** The item has been opened once (its first open is reported to the library). */
    public boolean isOpened() {
        return syncRequested;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public int getThumbnailWidth() {
        return pageWidth;
    }

    public int getThumbnailHeight() {
        return pageHeight;
    }

    /** The thumbnail URL the library sync sent for the item (the first one). */
    public String getThumbnailUrl(int size) {
        return thumbnailUrls.isEmpty() ? null : thumbnailUrls.get(0);
    }

    public String thumbnailUrl() {
        return getThumbnailUrl(0);
    }

    /** Image of the first page, {@code width} pixels wide, from the item's account. */
    public String coverUrl(int width) {
        Service itemService = AppComponent2.getInstance().getServiceRepository().findServiceByKey(serviceName);
        return issue != null && itemService != null ? issue.buildPageUrl(itemService, 1, width) : null;
    }

    /** Image of the first page, from the item's account. */
    public String getCoverUrl() {
        Service itemService = AppComponent2.getInstance().getServiceRepository().findServiceByKey(serviceName);
        return issue != null && itemService != null ? issue.getPageUrl(itemService, 1) : null;
    }

    @Override
    public boolean isRadioSupported() {
        return radioSupported;
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public String getPreviewUrl() {
        return getThumbnailUrl(0);
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    @Override
    public boolean hasSupplements() {
        return supplementsAvailable;
    }

    @Override
    public boolean isFree() {
        return free;
    }

    public boolean hasPdf() {
        return pdfAvailable;
    }

    public boolean isRtl() {
        String language = languageIso != null ? languageIso : issue != null ? issue.language : null;
        return language != null && (language.startsWith("ar") || language.startsWith("he") || language.startsWith("fa") || language.startsWith("ur"));
    }

    /** Loads the item's pages (cached on the item unless {@code reload}). */
    public Single<ArticleIssue> loadDocumentFormats(final boolean reload) {
        return Single.fromCallable(() -> {
            if (articleIssue == null || reload) {
                articleIssue = ArticleIssue.load(LibraryItem.this);
                pageCount = articleIssue != null ? articleIssue.getPages().size() : 0;
            }
            if (articleIssue == null) {
                throw new IOException("issue " + getItemKey() + " could not be loaded");
            }
            return articleIssue;
        }).subscribeOn(Schedulers.io());
    }

    /** Loads the page data before the issue is opened (blocking; callers run it off the main thread). */
    public void prepare() {
        if (articleIssue == null) {
            articleIssue = ArticleIssue.load(this);
            if (articleIssue != null) {
                pageCount = articleIssue.getPages().size();
            }
        }
    }
}
