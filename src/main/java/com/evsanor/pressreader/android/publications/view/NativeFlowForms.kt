package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.article.Article
import app.article4.ActionsConfig
import app.article4.ArticleActions
import app.di.AppComponent2
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController

// The names the search results view uses for the article flow helper's members, each the same member under another name.

/** The service the flow's article actions work for (= `service`). */
internal var NativeFlowController.serviceLocator: Service?
    get() = service
    set(value) {
        service = value
    }

/** The flow's host callbacks (= `callbacks`). */
internal var NativeFlowController.callback: NativeFlowController.Callbacks?
    get() = callbacks
    set(value) {
        callbacks = value
    }

/** The article actions popup last made for sharing (= `activeActions`). */
internal var NativeFlowController.currentPopup: ArticleActions?
    get() = activeActions
    set(value) {
        activeActions = value
    }

internal fun NativeFlowController.createPopup(article: Article?, config: ActionsConfig?): ArticleActions? =
    obtainActions(article, config)

internal fun NativeFlowController.showArticleActions(
    article: Article?, x: Int, y: Int, anchor: View?, hidePreview: Boolean, bookmarkOnly: Boolean
) = showMenu(article, x, y, anchor, hidePreview, bookmarkOnly)

internal fun NativeFlowController.clear() = release()

/** The current service (= `activeService`). */
internal val AppComponent2.appServices: Service?
    get() = activeService
