package app.drm.reader

import app.catalog4.LicenseViewModel
import app.books.Book

/** The book the licence is asked for (the view model's request). */
val LicenseViewModel.item: Book
    get() = request
