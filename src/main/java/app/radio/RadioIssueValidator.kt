/*
 * Rejects an IssueCatalog whose sections hold no articles at all; thrown from doOnSuccess, this
 * fails the stream.
 */
package app.radio

import app.issue.IssueCatalog
import io.reactivex.functions.Consumer

object RadioIssueValidator : Consumer<IssueCatalog> {
    override fun accept(radioIssue: IssueCatalog) {
        var articleCount = 0
        for (section in radioIssue.sections)
            articleCount += section.articles.size
        if (articleCount == 0)
            throw RuntimeException("Not valid radio data")
    }
}
