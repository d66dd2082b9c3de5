package com.evsanor.pressreader.android.core.downloading

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Xml
import app.api.ArticleApi
import app.article.ArticleIssue
import app.article.IssueStartListener
import app.bus.EventBus
import app.catalog5.ServiceProvider
import app.di.AppComponent2
import app.download.DownloadConsumer
import app.download.DownloadController
import app.download.DownloadNotifier
import app.download.DownloadProgressListener
import app.download.IssueDownloadedEvent
import app.download.NetworkStateListener
import app.mylibrary.document.MyLibraryDocument
import app.service.NetworkUtils
import app.service.StorageUtils
import app.xml.pages.PageListParser
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary
import com.evsanor.pressreader.android.core.net.DeviceListResponse
import com.evsanor.pressreader.android.core.net.NetDateFormats
import com.evsanor.pressreader.android.core.Service as Account
import dom.XmlNode
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import records.ItemStatusUpdater
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads library issues: the page list of the issue (XML get-issue-pages, which answers only
 * with access to the issue: the issue, its pages, stored in the pages table, and its articles), and
 * into the item's download folder the page images, the article info and the articles' text
 * (articles/GetItems). Clients bind with a Messenger: 1 registers the replyTo messenger, 2
 * unregisters it, 3 requests the download of the item with id arg1, 4 cancels it; progress goes
 * back to every client as 5 (arg1 item id, arg2 percent, sent by DownloadProgressListener).
 */
class DownloadService : Service() {

    @JvmField
    val clients = ArrayList<Messenger>()

    @JvmField
    val notifier = DownloadNotifier()

    private val messenger = Messenger(IncomingHandler(this))
    private val subscriptions = CompositeDisposable()
    private val running = HashMap<Long, Disposable>()
    /** Items the user asked for (requestDownload): their own issue notification tells them, not the auto-download one. */
    private val requested = HashSet<Long>()
    private var connected = true
    private val storageListener = NetworkStateListener(this)
    /** Documents are single files: their downloads (MyLibraryDocumentDownloader) run here. */
    private val documents by lazy { DownloadController() }

    override fun onCreate() {
        super.onCreate()
        connected = NetworkUtils.isNetworkConnected()
        subscriptions.add(EventBus.INSTANCE.listen(MyLibrary.UpdatedEvent::class.java).subscribe(DownloadConsumer(this, 0)))
        subscriptions.add(EventBus.INSTANCE.listen(IssueDownloadedEvent::class.java).subscribe(DownloadConsumer(this, 1)))
        subscriptions.add(NetworkUtils.subscribeConnectivity(DownloadConsumer(this, 2)))
        StorageUtils.addListener(storageListener)
        processDownloads(pendingDownloads(), false)
    }

    override fun onBind(intent: Intent?): IBinder = messenger.binder

    override fun onDestroy() {
        StorageUtils.removeListener(storageListener)
        subscriptions.dispose()
        synchronized(running) {
            running.values.forEach { it.dispose() }
            running.clear()
        }
        super.onDestroy()
    }

    /**
     * Starts the downloads of the items marked downloading (all of them when [force]). An item waiting for Wi-Fi is
     * asked for again first: it is marked downloading once Wi-Fi (or the user's data setting) lets it.
     */
    fun processDownloads(items: List<LibraryItem>, force: Boolean) {
        if (!connected) {
            return
        }
        for (item in items) {
            if (item.isPending() && !item.isDownloading()) {
                item.requestDownload(true)
            }
            if (force || item.isDownloading()) {
                start(item)
            }
        }
    }

    fun onConnectionChanged(connected: Boolean) {
        updateNetworkState(connected)
    }

    /** Without network the running downloads stop and stay marked; they go on when it is back. */
    fun updateNetworkState(connected: Boolean) {
        this.connected = connected
        if (connected) {
            processDownloads(pendingDownloads(), false)
        } else {
            synchronized(running) {
                running.values.forEach { it.dispose() }
                running.clear()
            }
        }
    }

    fun requestDownload(itemId: Long) {
        val item = findItem(itemId) ?: return
        item.requestDownload(true)
        synchronized(running) { requested.add(itemId) }
        if (item.isDownloading()) {
            start(item)
        }
        ItemStatusUpdater.updateStatus(item)
    }

    fun cancelDownload(itemId: Long) {
        synchronized(running) {
            requested.remove(itemId)
            running.remove(itemId)
        }?.dispose()
        val item = findItem(itemId) ?: return
        item.stopDownload()
        ItemStatusUpdater.updateStatus(item)
        notifier.updateForegroundNotification(baseContext, this)
    }

    private fun start(item: LibraryItem) {
        // Its wait for Wi-Fi ends as the download starts, as LibraryItem.requestDownload marks it (a document's does not).
        item.state.set(item.status and LibraryItem.STATUS_PENDING.inv())
        if (item is MyLibraryDocument) {
            documents.startDownload(item)
            return
        }
        synchronized(running) {
            if (running.containsKey(item.id)) {
                return
            }
            item.setCallback(DownloadProgressListener(this, item))
            val task = Completable.fromAction { download(item) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    finish(item, true)
                }, { error ->
                    error.printStackTrace()
                    finish(item, false)
                })
            running[item.id] = task
        }
    }

    private fun finish(item: LibraryItem, complete: Boolean) {
        val automatic = synchronized(running) {
            running.remove(item.id)
            !requested.remove(item.id)
        }
        if (item.isDownloading()) {
            item.setDownloadState(complete)
        }
        item.clearCallback()
        ItemStatusUpdater.updateStatus(item)
        // IssueDownloadedEvent is the "issue is available" notice of an automatic download (DownloadConsumer).
        if (complete && automatic) {
            EventBus.INSTANCE.post(IssueDownloadedEvent(item))
        }
        notifier.updateForegroundNotification(baseContext, this)
    }

    /** Blocking: reads the page list and stores each page image; the progress goes to the item. */
    private fun download(item: LibraryItem) {
        val account = AppComponent2.getInstance().getServiceRepository().findServiceByKey(item.serviceName)
            ?: ServiceProvider.getService("ServiceLocator.getInstance()")
        val request = DeviceListResponse("get-issue-pages", false, true)
        val date = if (item.issueDate != null) NetDateFormats.createFormat().format(item.issueDate) else ""
        request.body = "<CID>" + DeviceListResponse.escape(item.cid ?: "") + "</CID><issueDate>" + date + "</issueDate>"
        val layout = ArticleIssue(item)
        request.root.getChild("issue").setStartElementListener(IssueStartListener(layout))
        PageListParser(layout, "", request.root.getChild("pages"))
        val reply = request.execute(account)
        val pages = ArrayList<Pair<Int, String>>()
        for (page in reply.getChild("pages").children) {
            val number = page.getAttribute("PageNumber")?.toIntOrNull()
            val image = page.getAttribute("image")
            page.getAttribute("W")?.toIntOrNull()?.let { item.pageWidth = it }
            page.getAttribute("H")?.toIntOrNull()?.let { item.pageHeight = it }
            if (number != null && image != null) {
                pages.add(Pair(number, image))
            }
        }
        saveArticles(item, account, reply.getChild("articles"))
        item.pageCount = pages.size
        for ((index, page) in pages.withIndex()) {
            if (Thread.currentThread().isInterrupted || !item.isDownloading()) {
                throw IOException("download of " + item.getItemKey() + " stopped")
            }
            val file = item.getPageImageFile(true, page.first, 0, item.pageHeight)
            fetch(page.second + "?encoding=png&width=" + item.pageWidth + "&height=" + item.pageHeight, file)
            // The first page is the issue's cover, kept where the library item names it.
            if (index == 0) file.copyTo(item.coverFile, true)
            item.setProgress((index + 1) * 100 / pages.size)
        }
        item.filePath = item.getDataPath()
    }

    /**
     * Keeps the articles' text, then the article info of the page list, written whole under its name
     * (ArticleIssue reads them back), so an issue read once its article info is kept finds each
     * article with its text.
     */
    private fun saveArticles(item: LibraryItem, account: Account?, articles: XmlNode) {
        val file = ArticleIssue.articlesFile(item)
        file.parentFile?.mkdirs()
        val keys = articles.children.mapNotNull { it.getAttribute("article-key") }
        if (keys.isNotEmpty()) {
            val text = ArticleApi.getItems(account, keys, "text", null).blockingGet()
            ArticleIssue.textFile(item).writeText(text.toString())
        }
        val part = File(file.path + ".part")
        part.outputStream().use { out ->
            val xml = Xml.newSerializer()
            xml.setOutput(out, "utf-8")
            xml.startDocument("utf-8", null)
            xml.startTag(null, "articles")
            for (article in articles.children) {
                xml.startTag(null, article.name)
                for ((name, value) in article.attributes) {
                    xml.attribute(null, name, value)
                }
                xml.endTag(null, article.name)
            }
            xml.endTag(null, "articles")
            xml.endDocument()
        }
        part.renameTo(file)
    }

    private fun fetch(url: String, file: File) {
        file.parentFile?.mkdirs()
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP " + connection.responseCode + " for " + url)
            }
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        } finally {
            connection.disconnect()
        }
    }

    private fun findItem(id: Long): LibraryItem? =
        AppComponent2.getInstance().getLibraryProvider().getLibraryItems().firstOrNull { it.id == id }

    private class IncomingHandler(val service: DownloadService) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> msg.replyTo?.let { synchronized(service.clients) { service.clients.add(it) } }
                2 -> msg.replyTo?.let { synchronized(service.clients) { service.clients.remove(it) } }
                3 -> service.requestDownload(msg.arg1.toLong())
                4 -> service.cancelDownload(msg.arg1.toLong())
                else -> super.handleMessage(msg)
            }
        }
    }

    companion object {
        /** The library items marked for download (downloading or waiting for Wi-Fi). */
        @JvmStatic
        fun pendingDownloads(): List<LibraryItem> =
            AppComponent2.getInstance().getLibraryProvider().getLibraryItems()
                .filter { it.isDownloading() || it.isPending() }
    }
}
