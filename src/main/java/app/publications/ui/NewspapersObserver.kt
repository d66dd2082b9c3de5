/*
 * Pushes the newspapers of a successful search result into the section view's publication adapter,
 * ignoring null values and non-success resources.
 */
package app.publications.ui

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import app.search.SearchResultVM
import app.service.Resource

class NewspapersObserver<T>(
        private val sectionView: PublicationsSectionView
) : Observer<T> {
    override fun onChanged(value: T) {
        value?.let { result ->
            if (result is Resource.Success<*>) {
                // Throws if the success value or its newspapers list is null.
                val newspapers = (result.value as SearchResultVM?)?.newspapers!!
                (sectionView.itemsRecycler.adapter as PublicationAdapter).setItems(newspapers)
            }
        }
    }
}
