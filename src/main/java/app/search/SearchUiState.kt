/*
 * Defines a search screen's contract: loading and status streams, retry and clear actions, and the
 * status hierarchy.
 */
package app.search

import androidx.lifecycle.LiveData
import app.service.StateFlag

interface SearchUiState {
    val loading: LiveData<Boolean>
    val status: LiveData<SearchStatus>

    fun onRetry()

    /** Cancels the work the screen started. */
    fun clear()

    sealed class SearchStatus : StateFlag() {
        class Idle : SearchStatus()
    }
}
