/*
 * Shows the details of one Book, read from the arguments under "ITEM_ID", and lets the user
 * request a license to read it. A LicenseViewModel holds the book, and its stateLiveData feeds a
 * BookDetailsObserver that fills in the cover, title and author. The Read button sends a license
 * request for the book's content url along with a device key. The response is mapped by
 * ResponseMapper and handed to LicenseResultHandler on the main thread, together with the view
 * model and the dialog router. The subscription is added to the view model's disposables, so its
 * lifetime follows the view model.
 */
package app.drm.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.books.Book
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest as LicenseRequest
import app.api.ResponseMapper
import app.newsfeed.BaseController
import app.di.AppComponent2 as ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import app.catalog4.LicenseResultHandler
import app.catalog4.LicenseViewModel

class BookDetailsController(bundle: Bundle) : BaseController(bundle) {

    private lateinit var bookViewModel: LicenseViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        val application = activity?.application!!
        // The factory ignores modelClass and always builds a LicenseViewModel from the serialized
        // Book, so the unchecked cast holds only because the lookup below asks for
        // LicenseViewModel; if the arguments lack a Book under "ITEM_ID", the cast fails when the
        // model is created.
        val factory = object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LicenseViewModel(application, args.getSerializable("ITEM_ID") as Book) as T
            }
        }

        // The key copies the format that ViewModelProvider.get(Class) uses by default, so the same
        // instance comes back when the view is recreated while viewModelStore lives; a canonical
        // name is null only for local or anonymous classes.
        bookViewModel = LicenseViewModel::class.java.canonicalName.let { canonicalName ->
            if (canonicalName == null)
                throw IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            else
                ViewModelProvider(viewModelStore, factory)
                        .get("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", LicenseViewModel::class.java)
        }

        val view = inflater.inflate(R.layout.book_details, container, false)
        // Observing with viewLifecycleOwner stops updates once this view is destroyed, so the
        // observer never writes into a detached view.
        bookViewModel.stateLiveData.observe(viewLifecycleOwner, BookDetailsObserver(view, this))

        view.findViewById<MaterialButton>(R.id.book_details_button_read).setOnClickListener {
            activity?.also { activity ->
                val router = dialogRouter!!
                val generalInfo = ServiceLocator.getInstance().generalInfo
                val service: Service = ServiceLocator.getInstance().getServiceRepository().defaultService!!
                // The path embeds item.content?.url; when content is null, the string template
                // writes "null" into the path.
                val request = LicenseRequest(app.api.BookServiceConfig.booksServicesUrl, service, "v1/content/${bookViewModel.item.content?.url}/license")
                request.setBody(
                        JsonObject().apply {
                            addProperty("deviceKey", generalInfo.deviceIdHash().toString())
                        }
                )
                // Only the subscriber is moved to the main thread; the request and ResponseMapper
                // run on whatever thread execute() emits on.
                val disposable = request.execute()
                        .map(ResponseMapper.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LicenseResultHandler<Any, Any>(bookViewModel, router))
                bookViewModel.disposables.add(disposable)
            }
        }

        return view
    }

    /**
     * Typed as Observer<Any?>, so each value is cast to Book in onChanged, and anything else
     * throws ClassCastException.
     */
    class BookDetailsObserver(
            private val view: View,
            private val controller: BookDetailsController
    ) : Observer<Any?> {

        override fun onChanged(t: Any?) {
            val book: Book = t as Book

            // Lookups use ?. so a layout missing one of these views is skipped, not fatal; Glide
            // shows blank_cover while loading and on failure.
            view.findViewById<ImageView>(R.id.book_details_thumbnail)?.also {
                Glide.with(it)
                        .load(book.previewUrl)
                        .placeholder(R.drawable.blank_cover)
                        .error(R.drawable.blank_cover)
                        .into(it)
            }

            view.findViewById<TextView>(R.id.book_details_title)?.text = book.title

            // Picks the first contributor whose role name is exactly "Author" (case-sensitive, and
            // false for a null name); if there is none, the author text is left as it was.
            book.contributors?.firstOrNull { contributor -> contributor.role?.name.equals("Author") }?.also {
                view.findViewById<TextView>(R.id.book_details_author)?.text = it.entity?.name
            }
        }
    }

}
